package com.zenrira.musictube.domain.remote.download

import android.app.Application
import timber.log.Timber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/*
 * Downloads file from the given url and stores it in app's cache folder.
 */
class DownloadRepositoryImpl(val application: Application,
                             private val client: OkHttpClient) : FileDownloader {

    /**
     * Cold Flowable: nothing runs until subscribe, and execute() blocks the subscribing thread. A
     * file with the same name in cacheDir is overwritten.
     */
    override fun downloadFile(url: String): Flowable<File> {
        Timber.d("url = $url")
        return Flowable.create({ emitter ->
            var inputStream: InputStream? = null
            try {
                // Get the file name out of the url and create file with that name
                val fileName = if (url.contains("dropbox")) { // If dropbox url is present, filename is different
                    // Example: ".../s/abc/song.mp3?dl=1" gives "song.mp3"; without "?" the name
                    // runs to the end of the url.
                    val fileNameStartIndex = url.lastIndexOf("/") + 1
                    val fileNameEndIndex = url.lastIndexOf("?").takeIf { it >= 0 } ?: url.length
                    url.substring(fileNameStartIndex, fileNameEndIndex)
                } else {
                    // The query string is kept here: ".../a/b.mp3?x=1" gives "b.mp3?x=1".
                    val fileNameStartIndex = url.lastIndexOf("/") + 1
                    url.substring(fileNameStartIndex)
                }
                val outputFile = File(application.cacheDir, fileName)

                // Prepare Okhttp request
                val okHttpRequest = Request.Builder()
                        .url(url)
                        .get()
                        .build()

                // Start File Download
                client.newCall(okHttpRequest).execute().use { response ->
                    // If the request is successful, start file download
                    if (response.isSuccessful) {
                        Timber.d("response is successful")
                        // With a null body no bytes are copied, but FileOutputStream still creates
                        // an empty file, which is then emitted.
                        inputStream = response.body()?.byteStream()
                        Timber.d("length = ${response.body()?.contentLength()}")
                        // Copies in 4 KiB chunks, so the whole file is never held in memory.
                        val buffer = ByteArray(4 * 1024)
                        var read: Int
                        FileOutputStream(outputFile).use { fileOutputStream ->
                            inputStream?.let { stream ->
                                while (true) {
                                    read = stream.read(buffer)
                                    if (read == -1) break
                                    fileOutputStream.write(buffer, 0, read)
                                }
                            }
                            fileOutputStream.flush()
                        }
                    } else {
                        Timber.d("Download unsuccessful!!!")
                        outputFile.delete() // an earlier copy is not this download
                    }
                }

                // If file is created, call onNext else call onError.
                if (outputFile.exists()) {
                    // If emitter is not disposed, send data to the observer
                    if (!emitter.isCancelled) {
                        emitter.onNext(outputFile)
                    }
                } else {
                    if (!emitter.isCancelled) {
                        emitter.onError(Exception("Download failed! File $fileName does not exists."))
                    }
                }
                // If emitter is not disposed, send data to the observer
                if (!emitter.isCancelled) {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                // If emitter is not disposed, send data to the observer
                if (!emitter.isCancelled) {
                    // A partially written file from before the failure stays in cacheDir.
                    emitter.onError(e)
                }
            } finally {
                inputStream?.close()
            }
        }, BackpressureStrategy.BUFFER)
    }
}
