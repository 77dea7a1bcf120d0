/*
 * Supplies an OkHttpClient on demand by passing the cache and interceptor from two providers to
 * the network module's builder method.
 */
package com.zenrira.musictube.domain.remote.api;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<Interceptor> interceptorProvider;

    /**
     * The asserts only run when JVM assertions are enabled, so otherwise a null argument is stored
     * and fails later inside get().
     */
    public OkHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {
        assert module != null;
        this.module = module;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Each call asks both providers again and builds through the module; a null client throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.createOkHttpClient(cacheProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider) {
        return new OkHttpClientFactory(module, cacheProvider, interceptorProvider);
    }
}
