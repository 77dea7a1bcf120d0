package com.zenrira.musictube.ui.base;

import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.local.PlaylistRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModelMembersInjector implements MembersInjector<CommonViewModel> {
    private final Provider<PlaylistRepository> interactorProvider;
    private final Provider<AppPrefs> repositoryProvider;

    public BaseViewModelMembersInjector(Provider<PlaylistRepository> interactorProvider, Provider<AppPrefs> repositoryProvider) {
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<CommonViewModel> create(Provider<PlaylistRepository> interactorProvider, Provider<AppPrefs> repositoryProvider) {
        return new BaseViewModelMembersInjector(interactorProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(CommonViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.playlistRepo = interactorProvider.get();
        instance.appManager = repositoryProvider.get();
    }
}
