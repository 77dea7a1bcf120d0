/*
 * Adapts ApplicationModule to Dagger's Factory: each get() asks the module for the Application and
 * throws NullPointerException if it returns null. It caches nothing itself; AppComponentImpl wraps
 * it in DoubleCheck.
 */
package com.zenrira.musictube.app;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
    private static final boolean assertionsDisabled;
    private final ApplicationModule module;

    static {
        assertionsDisabled = true;
    }

    public ApplicationProvider(ApplicationModule module) {
        // The flag is set true in the static block, so a null module is not caught here and would
        // fail only on the first get().
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public Application provideApplication() {
        return Preconditions.checkNotNull(this.module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(ApplicationModule module) {
        return new ApplicationProvider(module);
    }
}
