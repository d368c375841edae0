package com.lanvonex.core.component.hub.series

import rd.ChannelsDataSource
import xl.Single

/**
 * The head of one series' screen: the series (all its seasons) from ZAPI with its channel, made
 * into the screen's title, images and season tabs.
 */
class SeriesHub(
    private val seriesConfig: SeriesConfig,
    private val seriesService: SeriesService,
    private val seriesHubModel: SeriesHubModel,
    private val channelsDataSource: ChannelsDataSource
) {

    fun loadSeries(): Single<SeriesViewState> =
        seriesService.getSeries(seriesConfig.seriesId, seriesConfig.cid, seriesConfig.isRecordings, null, null, true)
            .zipWith(channelsDataSource.getChannelData(seriesConfig.cid)) { response, channelData ->
                seriesHubModel.createSeries(response.getSeries(), channelData)
            }
}
