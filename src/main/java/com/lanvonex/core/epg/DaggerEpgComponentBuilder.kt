package com.lanvonex.core.epg

import com.lanvonex.core.dagger.application.AppComponent

/** Builds a DaggerEpgComponent on the core AppComponent. */
interface DaggerEpgComponentBuilder {
    fun appComponent(appComponent: AppComponent): DaggerEpgComponentBuilder

    fun build(): EpgComponent
}
