/*
 * Writes the given shrinker use case straight into the worker's package-visible field, replacing
 * any earlier value.
 */
package com.lanvonex.core.epg;

public final class ShrinkingWorkerInjector {
    
    public static void injectDeps(EpgShrinkingWorker instance, EpgDbShrinkerUseCase deps) {
        instance.epgDbShrinkingUseCase = deps;
    }
}
