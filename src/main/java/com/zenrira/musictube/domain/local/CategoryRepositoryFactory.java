/*
 * Supplies a CategoryRepository by passing the AppDb from databaseProvider to
 * DomainModule.provideCategoryRepository. The constructor and create only store both dependencies,
 * and nothing is cached, so each get call asks the module again.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CategoryRepositoryFactory implements Factory<CategoryRepository> {
    private final DomainModule module;
    private final Provider<AppDb> databaseProvider;

    public CategoryRepositoryFactory(DomainModule module, Provider<AppDb> databaseProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null is stored
        // and fails later, in get.
        assert module != null;
        this.module = module;
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CategoryRepository get() {
        // If the module returns null, Preconditions throws NullPointerException with this message
        // instead of handing null on.
        return Preconditions.checkNotNull(module.provideCategoryRepository(databaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CategoryRepository> create(DomainModule module, Provider<AppDb> databaseProvider) {
        return new CategoryRepositoryFactory(module, databaseProvider);
    }
}
