/*
 * Each call creates a new VodEpisodeStateRepositoryImpl from the season model and status
 * repository and returns it as a VodEpisodeViewStateRepository.
 */
package vod

import app.injection2.VodStatusRepository
import com.lanvonex.core.component.hub.vod.series.season.VodEpisodeViewStateRepository
import com.lanvonex.core.component.hub.vod.series.season.VodSeasonModel
import vodepisode.VodEpisodeStateRepositoryImpl

class VodEpisodeStateModule {
    fun createEpisodeState(vodEpisodeViewStateFactory: VodSeasonModel, vodStatusRepository: VodStatusRepository): VodEpisodeViewStateRepository {
        return VodEpisodeStateRepositoryImpl(vodEpisodeViewStateFactory, vodStatusRepository)
    }
}
