/*
 * Supplies a Retrofit by passing the OkHttpClient from okHttpClientProvider to
 * NetworkModule.createYoutubeRetrofit. SuggestRetrofitFactory supplies the same type from a
 * different module method. Nothing is cached here, so each get builds through the module again.
 */
package com.zenrira.musictube.domain.remote.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YoutubeRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public YoutubeRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null is stored
        // and fails later, in get.
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // If the module returns null, Preconditions throws NullPointerException with this message
        // instead of handing null on.
        return Preconditions.checkNotNull(module.createYoutubeRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new YoutubeRetrofitFactory(module, okHttpClientProvider);
    }
}
