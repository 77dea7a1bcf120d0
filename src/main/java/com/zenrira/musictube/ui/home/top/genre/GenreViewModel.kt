/*
 * Keeps one genre's song list in step with a remote file. checkGenreVersion reads the stored
 * version record for the current country and genre and compares it with the version held in
 * AppPrefs; on a mismatch, downloadGenre fetches the file, parses it into songs and stores both
 * the songs and the new version. loadSongs reads the songs stored under the same key and publishes
 * them to songs. genre must be set and inject must have run before either entry point is called.
 * Every subscription is passed to addDisposable.
 */
package com.zenrira.musictube.ui.home.top.genre

import android.app.Application
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import com.google.gson.Gson
import com.zenrira.musictube.R
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.data.db.entity.VersionRecord
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.PlainSongRepository
import com.zenrira.musictube.domain.local.VersionRepository
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.download.FileDownloader
import com.zenrira.musictube.domain.remote.pojo.model.Top100Data
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.applySchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileReader
import javax.inject.Inject

class GenreViewModel : LiveDataViewModel(), AppComponent.Injector {
    val songs = MutableLiveData<List<PlainSong>>()
    /**
     * An empty value makes checkGenreVersion and loadSongs return at once, and "All" selects the
     * top-100 URL and musicVersion instead of categoriesVersion.
     */
    var genre = ""

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var remoteDataSource: SearchService

    @Inject
    lateinit var appManager: AppPrefs

    @Inject
    lateinit var versionRepo: VersionRepository

    @Inject
    lateinit var plainSongRepo: PlainSongRepository

    @Inject
    lateinit var downloadHelper: FileDownloader

    /**
     * Must run before any other method, because every lateinit field here throws if it is read
     * before injection.
     */
    override fun inject(appComponent: AppComponent) {
        appComponent.injectGenre(this)
    }

    fun checkGenreVersion() {
        if (genre.isEmpty()) return
        // The same country-and-genre key is built in saveVersion, parseGenre and loadSongs, so
        // version records and songs for one genre stay matched.
        val key = application.getString(R.string.format_version_key,
                appManager.countryCode,
                genre)
        Timber.d("key = $key")
        addDisposable(versionRepo.search(key)
                .applySchedulers()
                .subscribe({ it.compareVersion() },
                        VersionCheckErrorHandler))
    }

    private fun VersionRecord.compareVersion() {
        val currentVersion =
                if (genre == "All") appManager.musicVersion else appManager.categoriesVersion
        Timber.d("saved $genre version = $version")
        Timber.d("Current $genre version = $currentVersion")

        // Any difference triggers a download, whether the stored version is older or newer: a
        // stored 3 against 4 in prefs downloads, and a stored 4 against 4 does nothing.
        if (version != currentVersion) {
            downloadGenre()
        }
    }


    private fun downloadGenre() {
        val genreUrl = if (genre == "All")
            application.getString(R.string.format_top_100_music,
                    appManager.musicVersion,
                    appManager.countryCode)
        else
            application.getString(R.string.format_genre_url,
                    appManager.categoriesVersion,
                    appManager.countryCode,
                    genre)

        // The URL carries the version from AppPrefs, so the file fetched is the one that version
        // names. On failure the error is logged and errorCode is set to 0.
        val disposable = downloadHelper.downloadFile(genreUrl)
        .map { parseGenre(it) }

                .applySchedulers()
                .subscribe({ it.save() },
                        { GenreDownloadErrorHandler.accept(it); errorCode.value = 0 })
        addDisposable(disposable)
    }

    object GenreDownloadErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }


    object VersionCheckErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    object SongCountErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }


    private fun parseGenre(originFile: File): Top100Data {

        // use closes the reader even if Gson throws while parsing.
        val top100 = FileReader(originFile).use { Gson().fromJson(it, Top100Data::class.java) }
        val plainSongs = arrayListOf<PlainSong>()
        for (plainSong in top100.listSong) {
            plainSong.apply {
                // The id is decoded in place first, because the thumbnail URL on the next line is
                // built from the decoded id.
                id = xorWithKey(id, "comatim")
                thumbUrl = "https://i.ytimg.com/vi/$id/hqdefault.jpg"
                // Tags each song with the key that loadSongs searches by.
                displayType = application.getString(R.string.format_version_key,
                        appManager.countryCode,
                        this@GenreViewModel.genre)
                plainSongs.add(plainSong)
            }
        }
        // Returns a new Top100Data holding the file's version and the rebuilt list.
        return Top100Data(top100.version, plainSongs)
    }

    // Decodes an obfuscated song id by XOR-ing its bytes with the repeating key.
    private fun xorWithKey(s: String, key: String): String {
        val bytes = s.toByteArray()
        val keyBytes = key.toByteArray()
        // j walks the key cyclically. With a 7-byte key, data byte 6 uses key byte 6 and byte 7
        // wraps back to key byte 0. XOR with the same key is its own inverse.
        var j = 0
        for (i: Int in bytes.indices) {
            bytes[i] = (bytes[i].toInt() xor keyBytes[j].toInt()).toByte()
            j += 1
            if (j == keyBytes.size) j = 0
        }
        // The bytes are decoded with the platform default charset.
        return String(bytes)
    }

    private fun Top100Data.save() {
        // Each write is its own subscription, so the version record is written regardless of how
        // the song insert ends.
        saveSongs(this.listSong)
        saveVersion(this.version)
    }

    private fun saveSongs(list: List<PlainSong>) {
        addDisposable(plainSongRepo.insertAll(list)
                .applySchedulers()
                .subscribe(object : Action {
                    override fun run() {
                        Timber.d("saved ${list.size} plain songs of genre($genre) to database!!!")
                    }
                }, PlainSongSaveErrorHandler))
    }

    object PlainSongSaveErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    object VersionUpdateErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    private fun saveVersion(version: Int) {
        val key = application.getString(R.string.format_version_key,
                appManager.countryCode,
                genre)
        // Storing this version under the shared key means the next checkGenreVersion compares
        // against it.
        addDisposable(versionRepo.insert(VersionRecord(key, version))
                .applySchedulers()
                .subscribe(object : Action {
                    override fun run() {
                        Timber.d("Successfully to update version of genre($genre) to $version")
                    }
                }, VersionUpdateErrorHandler))
    }


    fun loadSongs() {
        if (genre.isEmpty()) return
        // The lookup key matches the displayType set in parseGenre.
        val disposable = plainSongRepo.search(application.getString(R.string.format_version_key,
                appManager.countryCode,
                genre))
                .applySchedulers()
                .subscribe({ it.compareSongs() },
                        SongCountErrorHandler)
        addDisposable(disposable)

    }

    private fun List<PlainSong>.compareSongs() {
        Timber.d("song count with categories $genre = $size")
        // Publishes whatever the search returned, including an empty list.
        songs.value = this
    }
}
