package com.lanvonex.core.player.telemetry

import com.lanvonex.core.dagger.application.AppComponent

/**
 * Injects TelemetryUploadWorker, which WorkManager creates itself, with its OkHttpClient from the
 * core AppComponent (TelemetryUploadWorkerInjector).
 */
interface TelemetryUploadWorkerComponent {
    fun inject(worker: TelemetryUploadWorker)

    interface Builder {
        fun setApplicationComponent(applicationComponent: AppComponent): Builder

        fun build(): TelemetryUploadWorkerComponent
    }
}
