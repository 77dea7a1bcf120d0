/*
 * Supplies the AppDb for injection by passing the application from its provider to the module's
 * provideDatabase.
 */
package com.zenrira.musictube.domain.local;

import android.app.Application;
import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDbFactory implements Factory<AppDb> {
    private final DomainModule module;
    private final Provider<Application> applicationProvider;

    public AppDbFactory(DomainModule module, Provider<Application> applicationProvider) {
        // These asserts check only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AppDb get() {
        // Calls provideDatabase on every get and caches nothing here; a null result throws
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideDatabase(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppDb> create(DomainModule module, Provider<Application> applicationProvider) {
        return new AppDbFactory(module, applicationProvider);
    }
}
