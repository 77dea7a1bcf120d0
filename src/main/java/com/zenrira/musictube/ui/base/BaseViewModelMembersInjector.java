/*
 * Dagger members injector that fills a CommonViewModel's playlistRepo and appManager fields from
 * two providers. It runs after the instance exists, so the fields stay unset until injectMembers
 * is called, and each call fetches fresh values from the providers.
 */
package com.zenrira.musictube.ui.base;

import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModelMembersInjector implements MembersInjector<CommonViewModel> {
    private final Provider<PlaylistRepository> playlistRepositoryProvider;
    /**
     * Supplies AppPrefs, which is stored in the appManager field rather than a field matching the
     * provider's name.
     */
    private final Provider<AppPrefs> repositoryProvider;

    public BaseViewModelMembersInjector(Provider<PlaylistRepository> playlistRepositoryProvider, Provider<AppPrefs> repositoryProvider) {
        assert playlistRepositoryProvider != null;
        this.playlistRepositoryProvider = playlistRepositoryProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<CommonViewModel> create(Provider<PlaylistRepository> playlistRepositoryProvider, Provider<AppPrefs> repositoryProvider) {
        return new BaseViewModelMembersInjector(playlistRepositoryProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(CommonViewModel instance) {
        // This check gives a clear message instead of failing at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = playlistRepositoryProvider.get();
        instance.appManager = repositoryProvider.get();
    }
}
