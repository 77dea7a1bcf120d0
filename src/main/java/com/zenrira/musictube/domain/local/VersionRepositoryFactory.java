/*
 * Supplies a VersionRepository by passing the AppDb from databaseProvider to
 * DomainModule.provideVersionRepository. The constructor and create only store both dependencies,
 * and nothing is cached, so each get call asks the module again.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VersionRepositoryFactory implements Factory<VersionRepository> {
    private final DomainModule module;
    private final Provider<AppDb> databaseProvider;

    public VersionRepositoryFactory(DomainModule module, Provider<AppDb> databaseProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null is stored
        // and fails later, in get.
        assert module != null;
        this.module = module;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public VersionRepository get() {
        // If the module returns null, Preconditions throws NullPointerException with this message
        // instead of handing null on.
        return Preconditions.checkNotNull(module.provideVersionRepository(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VersionRepository> create(DomainModule module, Provider<AppDb> databaseProvider) {
        return new VersionRepositoryFactory(module, databaseProvider);
    }
}
