/*
 * Supplies a ConfigRepository by passing the AppDb from databaseProvider to
 * DomainModule.provideConfigRepository. The constructor and create only store both dependencies,
 * and nothing is cached, so each get call asks the module again.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigRepositoryFactory implements Factory<ConfigRepository> {
    private final DomainModule module;
    private final Provider<AppDb> databaseProvider;

    public ConfigRepositoryFactory(DomainModule module, Provider<AppDb> databaseProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null is stored
        // and fails later, in get.
        assert module != null;
        this.module = module;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public ConfigRepository get() {
        // If the module returns null, Preconditions throws NullPointerException with this message
        // instead of handing null on.
        return Preconditions.checkNotNull(module.provideConfigRepository(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConfigRepository> create(DomainModule module, Provider<AppDb> databaseProvider) {
        return new ConfigRepositoryFactory(module, databaseProvider);
    }
}
