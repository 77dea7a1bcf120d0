/*
 * Builds the FileDownloader through DownloadModule.provideDownloadRepository, feeding it the
 * Application and an OkHttpClient taken from providers. The providers are stored unresolved in the
 * constructor, so each get() asks them again; whether that yields shared instances depends on how
 * those providers are scoped.
 */
package com.zenrira.musictube.domain.remote.download;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloaderFactory implements Factory<FileDownloader> {
    private final DownloadModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public DownloaderFactory(DownloadModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public FileDownloader get() {
        // The Application is resolved before the client, in the module method's argument order; a
        // null downloader throws NullPointerException.
        return Preconditions.checkNotNull(module.provideDownloadRepository(applicationProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileDownloader> create(DownloadModule module, Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new DownloaderFactory(module, applicationProvider, okHttpClientProvider);
    }
}
