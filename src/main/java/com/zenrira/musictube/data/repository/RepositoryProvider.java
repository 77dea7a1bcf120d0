/*
 * Supplies AppPrefs by passing the Application from its provider to PrefsModule.providePrefs on
 * each get(), and throws NullPointerException if that returns null. It keeps no instance;
 * AppComponentImpl wraps it in DoubleCheck, so prefs are built once per component.
 */
package com.zenrira.musictube.data.repository;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory<AppPrefs> {
    private static final boolean assertionsDisabled;
    private final PrefsModule repositoryModule;
    private final Provider<Application> applicationProvider;

    static {
        assertionsDisabled = true;
    }

    public RepositoryProvider(PrefsModule repositoryModule, Provider<Application> applicationProvider) {
        // With assertionsDisabled fixed at true, neither null check runs, and both fields are
        // stored exactly as given.
        if (!assertionsDisabled && repositoryModule == null) {
            throw new AssertionError();
        } else {
            this.repositoryModule = repositoryModule;
            if (!assertionsDisabled && applicationProvider == null) {
                throw new AssertionError();
            } else {
                this.applicationProvider = applicationProvider;
            }
        }
    }

    @Override
    public AppPrefs get() {
        return this.provideRepository();
    }

    public AppPrefs provideRepository() {
        // applicationProvider.get() runs on every call; in AppComponentImpl that provider is
        // DoubleCheck-wrapped, so it returns the same Application each time.
        return Preconditions.checkNotNull(this.repositoryModule.providePrefs(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppPrefs> create(PrefsModule repositoryModule, Provider<Application> applicationProvider) {
        return new RepositoryProvider(repositoryModule, applicationProvider);
    }
}
