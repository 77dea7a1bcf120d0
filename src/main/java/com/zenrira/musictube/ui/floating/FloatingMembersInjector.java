/*
 * Dagger members injector for PlayerViewModel that sets youtubeApiService from a SearchService
 * provider and appManager from an AppPrefs provider. The constructor only stores the providers;
 * values are fetched each time injectMembers runs, which must happen before the view model reads
 * either field.
 */
package com.zenrira.musictube.ui.floating;

import com.zenrira.musictube.data.repository.AppPrefs;
import com.zenrira.musictube.domain.remote.api.SearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FloatingMembersInjector implements MembersInjector<PlayerViewModel> {
    /**
     * This provider feeds the youtubeApiService field, not a field named after it.
     */
    private final Provider<SearchService> remoteProvider;
    private final Provider<AppPrefs> repositoryProvider;

    public FloatingMembersInjector(Provider<SearchService> remoteProvider, Provider<AppPrefs> repositoryProvider) {
        assert remoteProvider != null;
        this.remoteProvider = remoteProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<PlayerViewModel> create(Provider<SearchService> remoteProvider, Provider<AppPrefs> repositoryProvider) {
        return new FloatingMembersInjector(remoteProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(PlayerViewModel instance) {
        // A null target fails here, before either provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.youtubeApiService = remoteProvider.get();
        instance.appManager = repositoryProvider.get();
    }
}
