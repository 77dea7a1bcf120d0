package com.zenrira.musictube.ui.playlist;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistMembersInjector implements MembersInjector<PlaylistPresenter> {
    private final Provider<PlaylistRepository> interactorProvider;

    public PlaylistMembersInjector(Provider<PlaylistRepository> interactorProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
    }

    public static MembersInjector<PlaylistPresenter> create(Provider<PlaylistRepository> interactorProvider) {
        return new PlaylistMembersInjector(interactorProvider);
    }

    @Override
    public void injectMembers(PlaylistPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = interactorProvider.get();
    }
}
