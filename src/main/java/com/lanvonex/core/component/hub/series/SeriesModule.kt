package com.lanvonex.core.component.hub.series

/** The series screen's module: built by SeriesFragment from its arguments, it hands on their SeriesConfig. */
class SeriesModule(private val seriesConfig: SeriesConfig) {

    fun provideSeriesConfig(): SeriesConfig = seriesConfig
}
