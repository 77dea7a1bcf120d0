/*
 * Supplies the module's logging interceptor for injection; it needs nothing but the module.
 */
package com.zenrira.musictube.domain.remote.api;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule module;

    public InterceptorFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Interceptor get() {
        // Each get calls createLoggingInterceptor again, and a null return throws
        // NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.createLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Interceptor> create(NetworkModule module) {
        return new InterceptorFactory(module);
    }
}
