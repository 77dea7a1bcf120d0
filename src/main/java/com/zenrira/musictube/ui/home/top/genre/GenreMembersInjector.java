/*
 * Fills six fields of a GenreViewModel from providers: the application, the song and version
 * repositories, AppPrefs into appManager, the FileDownloader into downloadHelper and the
 * SearchService into remoteDataSource. Assignment is direct, so these fields cannot be private.
 * GenreViewModel has them only after injectMembers.
 */
package com.zenrira.musictube.ui.home.top.genre;

import android.app.Application;
import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.local.PlainSongRepository;
import com.zenrira.musictube.domain.local.VersionRepository;
import com.zenrira.musictube.domain.remote.api.SearchService;
import com.zenrira.musictube.domain.remote.download.FileDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreMembersInjector implements MembersInjector<GenreViewModel> {
    private final Provider<Application> appProvider;
    private final Provider<PlainSongRepository> plainSongProvider;
    private final Provider<VersionRepository> versionProvider;
    private final Provider<AppPrefs> repositoryProvider;
    private final Provider<FileDownloader> downloaderProvider;
    private final Provider<SearchService> remoteProvider;

    public GenreMembersInjector(Provider<Application> appProvider, Provider<PlainSongRepository> plainSongProvider, Provider<VersionRepository> versionProvider, Provider<AppPrefs> repositoryProvider, Provider<FileDownloader> downloaderProvider, Provider<SearchService> remoteProvider) {
        // Checked only when Java assertions are enabled; with assertions off, a null provider
        // surfaces as a NullPointerException on the first injectMembers.
        assert appProvider != null;
        this.appProvider = appProvider;
        assert plainSongProvider != null;
        this.plainSongProvider = plainSongProvider;
        assert versionProvider != null;
        this.versionProvider = versionProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert downloaderProvider != null;
        this.downloaderProvider = downloaderProvider;
        assert remoteProvider != null;
        this.remoteProvider = remoteProvider;
    }

    /**
     * Builds the injector with the same provider order as the constructor.
     */
    public static MembersInjector<GenreViewModel> create(Provider<Application> appProvider, Provider<PlainSongRepository> plainSongProvider, Provider<VersionRepository> versionProvider, Provider<AppPrefs> repositoryProvider, Provider<FileDownloader> downloaderProvider, Provider<SearchService> remoteProvider) {
        return new GenreMembersInjector(appProvider, plainSongProvider, versionProvider, repositoryProvider, downloaderProvider, remoteProvider);
    }

    @Override
    public void injectMembers(GenreViewModel instance) {
        if (instance == null) {
            // Rejects a null target before any provider is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks every provider anew. If one throws, the fields set above it keep
        // their new values and those below keep their old ones.
        instance.application = appProvider.get();
        instance.plainSongRepo = plainSongProvider.get();
        instance.versionRepo = versionProvider.get();
        instance.appManager = repositoryProvider.get();
        instance.downloadHelper = downloaderProvider.get();
        instance.remoteDataSource = remoteProvider.get();
    }
}
