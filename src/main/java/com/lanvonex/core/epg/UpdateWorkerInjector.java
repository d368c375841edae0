/*
 * Assigns the update use case to the worker's package-visible useCase field, overwriting any
 * previous one.
 */
package com.lanvonex.core.epg;

public final class UpdateWorkerInjector {

    public static void injectDeps(EpgUpdateWorker instance, UpdateEpgUseCase deps) {
        instance.useCase = deps;
    }
}
