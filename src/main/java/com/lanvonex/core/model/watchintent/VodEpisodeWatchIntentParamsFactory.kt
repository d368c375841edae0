package com.lanvonex.core.model.watchintent

import app.injection2.VodStatusRepository
import vod.series.VodSeriesRepository

/**
 * The parts that an episode's watch params are made of (its series and its status), as
 * VodEpisodeWatchIntentParamsFactory_Factory builds it; no caller calls a member of it: the series'
 * details make their params themselves.
 */
class VodEpisodeWatchIntentParamsFactory(
    private val vodSeriesRepository: VodSeriesRepository,
    private val vodStatusRepository: VodStatusRepository
)
