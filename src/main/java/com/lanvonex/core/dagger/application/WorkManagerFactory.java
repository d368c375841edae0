/*
 * Yields an androidx.work.x_2 value from AppModule.provideWorkManager given an Android Context,
 * passing the result through f_2.e. The Context comes from its a_2 on each get() call and is not
 * stored here.
 */
package com.lanvonex.core.dagger.application;

import android.content.Context;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for work manager
 */
public final class WorkManagerFactory implements d_2<androidx.work.x_2> {
    private final AppModule module;
    private final a_2<Context> contextProvider;

    /**
     * Factory constructor
     *
     * @param module          app module
     * @param contextProvider context provider
     */
    public WorkManagerFactory(final AppModule module,
                              final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static WorkManagerFactory create(final AppModule module,
                                            final a_2<Context> contextProvider) {
        return new WorkManagerFactory(module, contextProvider);
    }

    /**
     * The parameter named wk is the Context; it is handed to the module unchanged.
     */
    public static androidx.work.x_2 provideWorkManager(final AppModule module,
                                                     final Context wk) {
        return f_2.e(module.provideWorkManager(wk));
    }

    @Override
    public androidx.work.x_2 get() {
        // One Context lookup per call.
        return provideWorkManager(module, contextProvider.get());
    }
}
