/*
 * Fills the three fields of a SplashViewModel from providers: the application, the FileDownloader
 * into downloadHelper and AppPrefs into appManager. The view model's fields must be non-private,
 * since they are assigned directly.
 */
package com.zenrira.musictube.ui.splash;

import android.app.Application;
import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.remote.download.FileDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashMembersInjector implements MembersInjector<SplashViewModel> {
    private final Provider<Application> appProvider;
    private final Provider<FileDownloader> downloaderProvider;
    private final Provider<AppPrefs> repositoryProvider;

    public SplashMembersInjector(Provider<Application> appProvider, Provider<FileDownloader> downloaderProvider, Provider<AppPrefs> repositoryProvider) {
        // Checked only when Java assertions are enabled.
        assert appProvider != null;
        this.appProvider = appProvider;
        assert downloaderProvider != null;
        this.downloaderProvider = downloaderProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<SplashViewModel> create(Provider<Application> appProvider, Provider<FileDownloader> downloaderProvider, Provider<AppPrefs> repositoryProvider) {
        return new SplashMembersInjector(appProvider, downloaderProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(SplashViewModel instance) {
        // A null target throws before any provider runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are asked on every call. If one throws, the fields set before it keep their
        // new values.
        instance.application = appProvider.get();
        instance.downloadHelper = downloaderProvider.get();
        instance.appManager = repositoryProvider.get();
    }
}
