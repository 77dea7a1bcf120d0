/*
 * Fills the playlistRepo field of a PlaylistPresenter from a provider. create only wraps the
 * provider; each injectMembers call asks the provider again, so whether presenters share one
 * repository depends on that provider.
 */
package com.zenrira.musictube.ui.playlist;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistMembersInjector implements MembersInjector<PlaylistPresenter> {
    private final Provider<PlaylistRepository> playlistRepositoryProvider;

    public PlaylistMembersInjector(Provider<PlaylistRepository> playlistRepositoryProvider) {
        // This check runs only when assertions are enabled; otherwise a null provider fails in
        // injectMembers.
        assert playlistRepositoryProvider != null;
        this.playlistRepositoryProvider = playlistRepositoryProvider;
    }

    public static MembersInjector<PlaylistPresenter> create(Provider<PlaylistRepository> playlistRepositoryProvider) {
        return new PlaylistMembersInjector(playlistRepositoryProvider);
    }

    @Override
    public void injectMembers(PlaylistPresenter instance) {
        // A null instance is rejected before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This overwrites whatever the field already held.
        instance.playlistRepo = playlistRepositoryProvider.get();
    }
}
