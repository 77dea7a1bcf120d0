/*
 * Supplies the SearchService for injection by passing the Retrofit instance from its provider to
 * the module's createYoutubeApiService.
 */
package com.zenrira.musictube.domain.remote.api;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchServiceFactory implements Factory<SearchService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SearchServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SearchService get() {
        // Each get fetches Retrofit and builds the service again; a null from the module throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.createYoutubeApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SearchService> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new SearchServiceFactory(module, retrofitProvider);
    }
}
