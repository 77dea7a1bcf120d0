package com.zenrira.musictube.domain.remote.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DownloadClientFactory implements Factory<OkHttpClient> {
    private final DownloadModule networkModule;

    public DownloadClientFactory(DownloadModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(networkModule.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(DownloadModule networkModule) {
        return new DownloadClientFactory(networkModule);
    }
}
