/*
 * Dagger members injector for SongSyncViewModel that assigns the Application and a SearchService
 * to its application and youtubeApiService fields. Both providers stay unresolved until
 * injectMembers, so construction does no work and each injection asks them again.
 */
package com.zenrira.musictube.ui.home;

import android.app.Application;

import com.zenrira.musictube.domain.remote.api.SearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMembersInjector implements MembersInjector<SongSyncViewModel> {
    private final Provider<Application> appProvider;
    private final Provider<SearchService> remoteProvider;

    public HomeMembersInjector(Provider<Application> appProvider, Provider<SearchService> remoteProvider) {
        assert appProvider != null;
        this.appProvider = appProvider;
        assert remoteProvider != null;
        this.remoteProvider = remoteProvider;
    }

    public static MembersInjector<SongSyncViewModel> create(Provider<Application> appProvider, Provider<SearchService> remoteProvider) {
        return new HomeMembersInjector(appProvider, remoteProvider);
    }

    @Override
    public void injectMembers(SongSyncViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.application = appProvider.get();
        // The SearchService lands in youtubeApiService; a second injectMembers call would
        // overwrite both fields with whatever the providers return at that time.
        instance.youtubeApiService = remoteProvider.get();
    }
}
