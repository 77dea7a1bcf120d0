/*
 * Dagger members injector that gives a MoreViewModel its appManager, an AppPrefs taken from the
 * provider each time injectMembers is called; a null view model throws NullPointerException.
 */
package com.zenrira.musictube.ui.home.more;

import com.zenrira.musictube.data.repository.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreMembersInjector implements MembersInjector<MoreViewModel> {
    private final Provider<AppPrefs> repositoryProvider;

    /**
     * The assert runs only when assertions are enabled, so otherwise a null provider surfaces
     * later as a NullPointerException in injectMembers.
     */
    public MoreMembersInjector(Provider<AppPrefs> repositoryProvider) {
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<MoreViewModel> create(Provider<AppPrefs> repositoryProvider) {
        return new MoreMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(MoreViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appManager = repositoryProvider.get();
    }
}
