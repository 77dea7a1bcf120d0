/*
 * Fills five fields of a TopViewModel from providers: the application, the category and version
 * repositories, AppPrefs into appManager and the FileDownloader into downloadHelper. The fields
 * are assigned directly, so TopViewModel must keep them non-private. The view model cannot use
 * them until injectMembers has run.
 */
package com.zenrira.musictube.ui.home.top;

import android.app.Application;
import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.local.CategoryRepository;
import com.zenrira.musictube.domain.local.VersionRepository;
import com.zenrira.musictube.domain.remote.download.FileDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopMembersInjector implements MembersInjector<TopViewModel> {
    private final Provider<Application> appProvider;
    private final Provider<CategoryRepository> categoryProvider;
    private final Provider<VersionRepository> versionProvider;
    private final Provider<AppPrefs> repositoryProvider;
    private final Provider<FileDownloader> downloaderProvider;

    public TopMembersInjector(Provider<Application> appProvider, Provider<CategoryRepository> categoryProvider, Provider<VersionRepository> versionProvider, Provider<AppPrefs> repositoryProvider, Provider<FileDownloader> downloaderProvider) {
        // Checked only when Java assertions are enabled; with assertions off, a null provider
        // fails later, inside injectMembers.
        assert appProvider != null;
        this.appProvider = appProvider;
        assert categoryProvider != null;
        this.categoryProvider = categoryProvider;
        assert versionProvider != null;
        this.versionProvider = versionProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert downloaderProvider != null;
        this.downloaderProvider = downloaderProvider;
    }

    public static MembersInjector<TopViewModel> create(Provider<Application> appProvider, Provider<CategoryRepository> categoryProvider, Provider<VersionRepository> versionProvider, Provider<AppPrefs> repositoryProvider, Provider<FileDownloader> downloaderProvider) {
        return new TopMembersInjector(appProvider, categoryProvider, versionProvider, repositoryProvider, downloaderProvider);
    }

    @Override
    public void injectMembers(TopViewModel instance) {
        // A null target fails here, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order. If a provider throws, the fields above it stay set and the
        // rest keep their old values.
        instance.application = appProvider.get();
        instance.categoryRepository = categoryProvider.get();
        instance.versionRepository = versionProvider.get();
        instance.appManager = repositoryProvider.get();
        instance.downloadHelper = downloaderProvider.get();
    }
}
