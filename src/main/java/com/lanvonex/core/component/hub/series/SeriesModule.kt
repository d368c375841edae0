package com.lanvonex.core.component.hub.series

import rd.ChannelsDataSource

/** The series screen's module: built by SeriesFragment from its arguments, it hands on their SeriesConfig. */
class SeriesModule(private val seriesConfig: SeriesConfig) {

    fun provideSeriesConfig(): SeriesConfig = seriesConfig

    fun provideSeriesHub(seriesService: SeriesService, seriesHubModel: SeriesHubModel, channelsDataSource: ChannelsDataSource): SeriesHub =
        SeriesHub(seriesConfig, seriesService, seriesHubModel, channelsDataSource)
}
