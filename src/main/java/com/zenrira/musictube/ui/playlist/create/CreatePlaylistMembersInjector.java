package com.zenrira.musictube.ui.playlist.create;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePlaylistMembersInjector implements MembersInjector<CreatePlaylistViewModel> {
    private final Provider<PlaylistRepository> interactorProvider;

    public CreatePlaylistMembersInjector(Provider<PlaylistRepository> interactorProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
    }

    public static MembersInjector<CreatePlaylistViewModel> create(Provider<PlaylistRepository> interactorProvider) {
        return new CreatePlaylistMembersInjector(interactorProvider);
    }

    @Override
    public void injectMembers(CreatePlaylistViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = interactorProvider.get();
    }
}
