/*
 * Supplies the PlaylistRepository for injection, built by the module from the AppDb that its
 * provider returns.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaylistRepositoryFactory implements Factory<PlaylistRepository> {
    private final DomainModule module;
    private final Provider<AppDb> databaseProvider;

    public PlaylistRepositoryFactory(DomainModule module, Provider<AppDb> databaseProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public PlaylistRepository get() {
        // Each get fetches the database again and asks the module for a repository again; a null
        // from the module throws NullPointerException.
        return Preconditions.checkNotNull(module.providePlaylistRepository(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlaylistRepository> create(DomainModule module, Provider<AppDb> databaseProvider) {
        return new PlaylistRepositoryFactory(module, databaseProvider);
    }
}
