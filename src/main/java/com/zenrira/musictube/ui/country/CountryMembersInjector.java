/*
 * Dagger members injector for CountryViewModel: injectMembers writes the Application and AppPrefs
 * from its two providers into the view model's application and appManager fields, rejecting a null
 * target with a NullPointerException. The providers are resolved on every call, not at
 * construction.
 */
package com.zenrira.musictube.ui.country;

import android.app.Application;

import com.zenrira.musictube.data.repository.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryMembersInjector implements MembersInjector<CountryViewModel> {
    private final Provider<Application> appProvider;
    private final Provider<AppPrefs> repositoryProvider;

    public CountryMembersInjector(Provider<Application> appProvider, Provider<AppPrefs> repositoryProvider) {
        assert appProvider != null;
        this.appProvider = appProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<CountryViewModel> create(Provider<Application> appProvider, Provider<AppPrefs> repositoryProvider) {
        return new CountryMembersInjector(appProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(CountryViewModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These fields are assigned directly from this class, so they must stay visible within
        // this package on CountryViewModel.
        instance.application = appProvider.get();
        instance.appManager = repositoryProvider.get();
    }
}
