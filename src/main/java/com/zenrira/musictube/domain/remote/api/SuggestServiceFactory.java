/*
 * Supplies the SuggestService for injection by passing the Retrofit instance from its provider to
 * the module's createGoogleApiService.
 */
package com.zenrira.musictube.domain.remote.api;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SuggestServiceFactory implements Factory<SuggestService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SuggestServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SuggestService get() {
        // Each get fetches Retrofit and builds the service again; a null from the module throws
        // NullPointerException.
        return Preconditions.checkNotNull(module.createGoogleApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SuggestService> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new SuggestServiceFactory(module, retrofitProvider);
    }
}
