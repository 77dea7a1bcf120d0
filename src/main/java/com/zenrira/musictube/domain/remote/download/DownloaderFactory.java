package com.zenrira.musictube.domain.remote.download;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloaderFactory implements Factory<FileDownloader> {
    private final DownloadModule networkModule;
    private final Provider<Application> applicationProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public DownloaderFactory(DownloadModule networkModule, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public FileDownloader get() {
        return Preconditions.checkNotNull(networkModule.provideDownloadRepository(applicationProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileDownloader> create(DownloadModule networkModule, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new DownloaderFactory(networkModule, applicationProvider, okHttpClientProvider);
    }
}
