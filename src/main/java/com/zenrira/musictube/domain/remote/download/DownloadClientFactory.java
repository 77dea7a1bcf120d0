/*
 * Supplies the OkHttpClient built by DownloadModule to the Dagger graph; each get() call delegates
 * to provideClient and rejects a null result.
 */
package com.zenrira.musictube.domain.remote.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DownloadClientFactory implements Factory<OkHttpClient> {
    private final DownloadModule module;

    public DownloadClientFactory(DownloadModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // A null from provideClient throws a NullPointerException here, so consumers never receive
        // a null client.
        return Preconditions.checkNotNull(module.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(DownloadModule module) {
        return new DownloadClientFactory(module);
    }
}
