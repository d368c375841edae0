package com.lanvonex.core.model.vod

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.VodEpisodeInfo
import com.lanvonex.core.model.VodMovie
import java.util.concurrent.TimeUnit

/** Makes the programme info that a playing film shows: its title, subtitle, image and running time. */
class VodMovieInfoFactory {
    fun create(vodMovie: VodMovie): ProgramBaseInfo = VodEpisodeInfo(
        vodMovie.title,
        vodMovie.subtitle,
        vodMovie.imageToken,
        TimeUnit.MINUTES.toMillis(vodMovie.runtimeInMinutes)
    )
}
