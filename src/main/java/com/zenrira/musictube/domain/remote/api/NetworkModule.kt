/*
 * Builds the networking stack for two remote services. A 100 MiB disk cache and a body-level
 * logging interceptor go into one OkHttpClient. That client is wrapped in one Retrofit instance
 * per base URL, each with Gson conversion and RxJava2 call adapters. Each Retrofit instance is
 * then turned into a SuggestService or SearchService proxy. Calls therefore go in order: cache and
 * logger, then client, then Retrofit, then service. Each service takes its host from the Retrofit
 * passed in, not from the constant it checks.
 */
package com.zenrira.musictube.domain.remote.api

import android.app.Application
import timber.log.Timber
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    /**
     * Routes every OkHttp log line to Timber at error priority, so request and response dumps show
     * up as errors.
     */
    private object HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String?) {
            Timber.e(message)
        }
    }

    /**
     * 100 * 1024 * 1024 is computed as an Int (104,857,600 bytes) and then widened to Long; the
     * cache lives in the app's cache directory.
     */
    fun createCache(application: Application) = Cache(application.cacheDir, (100 * 1024 * 1024).toLong())

    fun createLoggingInterceptor(): Interceptor {
        val logging = HttpLoggingInterceptor(HttpLogger)
        // BODY level logs the headers and full bodies of each request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        return logging
    }

    /**
     * Connect, read and write timeouts are all 30 seconds, and the logger is added as an
     * application interceptor.
     */
    fun createOkHttpClient(cache: Cache, logger: Interceptor): OkHttpClient
            = OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .build()

    /**
     * This builder and the YouTube one differ only in base URL, and each creates a fresh default
     * Gson. Retrofit requires a trailing slash on the base URL, which both constants have.
     */
    fun createSuggestRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val gson = GsonBuilder()
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .baseUrl(SUGGEST_BASE_URL)
                .client(okHttpClient)
                .build()
    }

    fun createYoutubeRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val gson = GsonBuilder()
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .baseUrl(YOUTUBE_BASE_URL)
                .client(okHttpClient)
                .build()
    }

    /**
     * Throws IllegalArgumentException only if the suggest constant is empty; otherwise it creates
     * the proxy from the given Retrofit.
     */
    fun createGoogleApiService(retrofit: Retrofit): SuggestService {
        if (SUGGEST_BASE_URL.isEmpty()) {
            throw IllegalArgumentException("Base url is empty")
        }
        return retrofit.create(SuggestService::class.java)
    }

    fun createYoutubeApiService(retrofit: Retrofit): SearchService {
        if (YOUTUBE_BASE_URL.isEmpty()) {
            throw IllegalArgumentException("Base url is empty")
        }
        return retrofit.create(SearchService::class.java)
    }

    companion object {
        private const val SUGGEST_BASE_URL = "http://suggestqueries.google.com/"
        private const val YOUTUBE_BASE_URL = "https://www.googleapis.com/youtube/v3/"
    }
}
