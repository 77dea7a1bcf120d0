package com.zenrira.musictube.ui.home.account;

import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountMembersInjector implements MembersInjector<PlaylistViewModel> {
    private final Provider<PlaylistRepository> interactorProvider;

    public AccountMembersInjector(Provider<PlaylistRepository> interactorProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
    }

    public static MembersInjector<PlaylistViewModel> create(Provider<PlaylistRepository> interactorProvider) {
        return new AccountMembersInjector(interactorProvider);
    }

    @Override
    public void injectMembers(PlaylistViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = interactorProvider.get();
    }
}
