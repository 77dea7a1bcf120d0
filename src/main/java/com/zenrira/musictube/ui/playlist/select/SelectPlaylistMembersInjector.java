/*
 * Fills the playlistRepo field of a SelectPlaylistViewModel from a provider. create only wraps the
 * provider; each injectMembers call asks the provider again, so whether view models share one
 * repository depends on that provider.
 */
package com.zenrira.musictube.ui.playlist.select;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPlaylistMembersInjector implements MembersInjector<SelectPlaylistViewModel> {
    private final Provider<PlaylistRepository> playlistRepositoryProvider;

    public SelectPlaylistMembersInjector(Provider<PlaylistRepository> playlistRepositoryProvider) {
        // This check runs only when assertions are enabled; otherwise a null provider fails in
        // injectMembers.
        assert playlistRepositoryProvider != null;
        this.playlistRepositoryProvider = playlistRepositoryProvider;
    }

    public static MembersInjector<SelectPlaylistViewModel> create(Provider<PlaylistRepository> playlistRepositoryProvider) {
        return new SelectPlaylistMembersInjector(playlistRepositoryProvider);
    }

    @Override
    public void injectMembers(SelectPlaylistViewModel instance) {
        // A null instance is rejected before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This overwrites whatever the field already held.
        instance.playlistRepo = playlistRepositoryProvider.get();
    }
}
