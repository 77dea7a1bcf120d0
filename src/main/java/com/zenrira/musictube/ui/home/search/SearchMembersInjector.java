/*
 * Fills the two API service fields of a SearchViewModel from providers: the suggestion service
 * goes into googleApiService and the search service into youtubeApiService. The fields are written
 * directly, so they cannot be private in SearchViewModel.
 */
package com.zenrira.musictube.ui.home.search;

import com.zenrira.musictube.domain.remote.api.SearchService;
import com.zenrira.musictube.domain.remote.api.SuggestService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchMembersInjector implements MembersInjector<SearchViewModel> {
    private final Provider<SuggestService> suggestProvider;
    private final Provider<SearchService> remoteProvider;

    public SearchMembersInjector(Provider<SuggestService> suggestProvider, Provider<SearchService> remoteProvider) {
        assert suggestProvider != null;
        this.suggestProvider = suggestProvider;
        assert remoteProvider != null;
        this.remoteProvider = remoteProvider;
    }

    public static MembersInjector<SearchViewModel> create(Provider<SuggestService> suggestProvider, Provider<SearchService> remoteProvider) {
        return new SearchMembersInjector(suggestProvider, remoteProvider);
    }

    @Override
    public void injectMembers(SearchViewModel instance) {
        // A null target fails here, before any provider is asked for a service.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so whether two view models share a service depends
        // on those providers.
        instance.googleApiService = suggestProvider.get();
        instance.youtubeApiService = remoteProvider.get();
    }
}
