/*
 * Supplies the PlainSongRepository for injection, built by the module from the AppDb that its
 * provider returns.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlainSongRepositoryFactory implements Factory<PlainSongRepository> {
    private final DomainModule module;
    private final Provider<AppDb> databaseProvider;

    public PlainSongRepositoryFactory(DomainModule module, Provider<AppDb> databaseProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public PlainSongRepository get() {
        // Each get fetches the database again and asks the module for a repository again; a null
        // from the module throws NullPointerException.
        return Preconditions.checkNotNull(module.providePlainSongRepository(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlainSongRepository> create(DomainModule module, Provider<AppDb> databaseProvider) {
        return new PlainSongRepositoryFactory(module, databaseProvider);
    }
}
