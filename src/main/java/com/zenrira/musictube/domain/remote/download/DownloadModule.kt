/*
 * Supplies a separate OkHttpClient with 30-second timeouts and no cache or logging, and wires it
 * with the Application into DownloadRepositoryImpl behind FileDownloader.
 */
package com.zenrira.musictube.domain.remote.download

import android.app.Application
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DownloadModule {

    fun provideClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

    fun provideDownloadRepository(application: Application,
                                  okHttpClient: OkHttpClient
    ): FileDownloader = DownloadRepositoryImpl(application, okHttpClient)

    companion object {

    }
}
