package com.lanvonex.core.epg

/**
 * Injects the EPG workers, which WorkManager creates itself, with their use cases from the core
 * AppComponent (DaggerEpgComponent).
 */
interface EpgComponent {
    fun inject(epgShrinkingWorker: EpgShrinkingWorker)

    fun inject(epgUpdateWorker: EpgUpdateWorker)
}
