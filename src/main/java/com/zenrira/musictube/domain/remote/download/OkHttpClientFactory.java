package com.zenrira.musictube.domain.remote.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.w;

public final class OkHttpClientFactory implements Factory<w> {
    private final DownloadModule networkModule;

    public OkHttpClientFactory(DownloadModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    @Override
    public w get() {
        return Preconditions.checkNotNull(networkModule.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<w> create(DownloadModule networkModule) {
        return new OkHttpClientFactory(networkModule);
    }
}
