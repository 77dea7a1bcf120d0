/*
 * Runs the repositories that DomainModule provides against a database built by the same module.
 * Each write is subscribed on the IO scheduler and awaited, so it has finished before the next
 * read. Reads also subscribe on IO and take their first value. The database is closed after every
 * test.
 */
package com.zenrira.musictube

import com.zenrira.musictube.data.db.entity.Category
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.VersionRecord
import com.zenrira.musictube.domain.local.DomainModule
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class RepositoriesTest : AppTestCase() {

    private val module = DomainModule()
    private val db = module.provideDatabase(app)

    /**
     * Runs the work on an IO thread and blocks until it completes; an error is thrown here.
     */
    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    @After
    fun closeDatabase() = db.close()

    @Test
    fun playlistsAreInsertedReplacedUpdatedAndDeletedAndTheListFollows() {
        val repository = module.providePlaylistRepository(db)
        // The TestObserver stays subscribed for the whole test and records every list the query
        // emits.
        val lists = repository.getAll().subscribeOn(Schedulers.io()).test()
        lists.awaitCount(1)
        assertEquals(emptyList<Playlist>(), lists.values()[0])
        // With no rows, current gives a default Playlist, whose name matches that of a newly built
        // one.
        assertEquals(Playlist().name, repository.current.subscribeOn(Schedulers.io()).blockingFirst().name)

        repository.insert(Playlist("Old", "", 100, listOf(song("a", "A")))).run()
        repository.insert(Playlist("New", "", 200, emptyList())).run()
        val saved = repository.getAll().subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals(listOf("Old", "New"), saved.map { it.name })
        assertEquals(listOf("a"), saved[0].listSong.map { it.videoId })
        // Here current gives New, at lastUpdate 200, over Old at 100, and after the update it
        // gives Renamed, at 300.
        assertEquals("New", repository.current.subscribeOn(Schedulers.io()).blockingFirst().name)

        saved[0].apply { name = "Renamed"; lastUpdate = 300 }
        repository.update(saved[0]).run()
        assertEquals("Renamed", repository.current.subscribeOn(Schedulers.io()).blockingFirst().name)
        saved[1].name = "Replaced"
        // saved[1] already has its stored id, so inserting it again replaces that row rather than
        // adding another one.
        repository.insert(saved[1]).run()
        repository.deleteById(saved[0].id).run()
        assertEquals(listOf("Replaced"), repository.getAll().subscribeOn(Schedulers.io()).blockingFirst().map { it.name })

        // the list the screens observe was given again after each change
        waitFor("the observed list to follow") { lists.values().last().map { it.name } == listOf("Replaced") }
        lists.dispose()
    }

    @Test
    fun aVersionIsFoundByItsKeyAndReplacedByANewOne() {
        val repository = module.provideVersionRepository(db)
        fun version(key: String) = repository.search(key).subscribeOn(Schedulers.io()).blockingFirst().version
        // A missing key still gives a record, with version -1.
        assertEquals(-1, version("us_Pop"))
        repository.insert(VersionRecord("us_Pop", 2)).run()
        repository.insert(VersionRecord("gb_Pop", 5)).run()
        // Inserting the same key again replaces its record: us_Pop goes from 2 to 3, while gb_Pop
        // keeps 5.
        repository.insert(VersionRecord("us_Pop", 3)).run()
        assertEquals(3, version("us_Pop"))
        assertEquals(5, version("gb_Pop"))
    }

    @Test
    fun categoriesAreClearedBeforeNewOnesAndSongsAreFoundByTheirList() {
        val categories = module.provideCategoryRepository(db)
        categories.insertAll(listOf(Category("Pop", 1), Category("Rock", 2))).run()
        // andThen starts the new insert only after clear has completed.
        categories.clear().andThen(categories.insertAll(listOf(Category("All", 0)))).run()
        assertEquals(listOf("All"), categories.all.subscribeOn(Schedulers.io()).blockingFirst().map { it.name })

        val songs = module.providePlainSongRepository(db)
        fun plain(id: String, list: String) = PlainSong().apply { this.id = id; displayType = list }
        songs.insertAll(listOf(plain("a", "us_Pop"), plain("b", "us_Rock"), plain("c", "us_Pop"))).run()
        // The timeout makes the test fail after 5 seconds if search never emits.
        val pop = songs.search("us_Pop").subscribeOn(Schedulers.io()).timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("a", "c"), pop.map { it.id })
        // A list with no songs emits an empty list rather than nothing.
        assertEquals(emptyList<PlainSong>(), songs.search("gb_Pop").subscribeOn(Schedulers.io()).blockingFirst())
    }
}
