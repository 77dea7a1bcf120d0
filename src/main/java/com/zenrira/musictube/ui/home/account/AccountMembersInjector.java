/*
 * Dagger members injector with one dependency that sets a PlaylistViewModel's playlistRepo from a
 * PlaylistRepository provider. The provider is stored at construction and queried only when
 * injectMembers runs, so a view model that was never injected keeps an unset field.
 */
package com.zenrira.musictube.ui.home.account;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountMembersInjector implements MembersInjector<PlaylistViewModel> {
    private final Provider<PlaylistRepository> playlistRepositoryProvider;

    public AccountMembersInjector(Provider<PlaylistRepository> playlistRepositoryProvider) {
        assert playlistRepositoryProvider != null;
        this.playlistRepositoryProvider = playlistRepositoryProvider;
    }

    public static MembersInjector<PlaylistViewModel> create(Provider<PlaylistRepository> playlistRepositoryProvider) {
        return new AccountMembersInjector(playlistRepositoryProvider);
    }

    @Override
    public void injectMembers(PlaylistViewModel instance) {
        // A null target throws rather than silently skipping injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = playlistRepositoryProvider.get();
    }
}
