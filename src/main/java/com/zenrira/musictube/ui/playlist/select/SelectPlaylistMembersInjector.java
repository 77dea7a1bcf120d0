package com.zenrira.musictube.ui.playlist.select;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPlaylistMembersInjector implements MembersInjector<SelectPlaylistViewModel> {
    private final Provider<PlaylistRepository> interactorProvider;

    public SelectPlaylistMembersInjector(Provider<PlaylistRepository> interactorProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
    }

    public static MembersInjector<SelectPlaylistViewModel> create(Provider<PlaylistRepository> interactorProvider) {
        return new SelectPlaylistMembersInjector(interactorProvider);
    }

    @Override
    public void injectMembers(SelectPlaylistViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = interactorProvider.get();
    }
}
