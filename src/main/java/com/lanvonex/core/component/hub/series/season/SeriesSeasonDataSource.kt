/*
 * Loads one season (or, for -1, the whole series) of a series for a season page and turns it into
 * a SeasonState of episode view states plus sort options. loadSeason picks the request arguments,
 * and createObservable joins the series response with the channel's data. It then brings in the
 * recording teaser items and program progresses and maps each SeriesRecordingData bundle through
 * toSeriesViewState. On a recordings page only programs that have a matching recording item become
 * episodes.
 */
package com.lanvonex.core.component.hub.series.season

import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.SeasonState
import com.lanvonex.core.component.hub.series.SeriesConfig
import com.lanvonex.core.component.hub.series.SeriesHubModel
import com.lanvonex.core.component.hub.series.SeriesService
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserCollection
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserItem
import com.lanvonex.core.service.response.Series
import com.lanvonex.core.service.response.SeriesResponse
import hd.ProgramProgress
import id.ProgressRepository
import jc.FilterParams
import jc.HubOptions
import rd.ChannelData
import rd.ChannelsDataSource
import xl.Observable
import xl.Single

class SeriesSeasonDataSource(
    private val seriesPage: SeriesConfig,
    private val seriesZapiDataSource: SeriesService,
    private val seriesViewStateFactory: SeriesHubModel,
    private val channelsDataSource: ChannelsDataSource,
    private val isRecordingPlayingDataSource: RecordingTeaserCollection,
    private val progressRepository: ProgressRepository
) {

    /**
     * A season of -1 requests with a null season and a true final flag, and the result is tagged
     * -1; for example, loadSeason(3, "date") calls getSeries(seriesId, cid, isRecordings, 3,
     * "date", false) and tags the state 3.
     */
    fun loadSeason(seasonNumber: Int, sort: String?): Observable<SeasonState> = when (seasonNumber) {
        -1 -> {
            createObservable(
                seriesZapiDataSource.getSeries(
                    seriesPage.seriesId,
                    seriesPage.cid,
                    seriesPage.isRecordings,
                    null,
                    sort,
                    true
                ),
                -1
            )
        }
        else -> {
            createObservable(
                seriesZapiDataSource.getSeries(
                    seriesPage.seriesId,
                    seriesPage.cid,
                    seriesPage.isRecordings,
                    seasonNumber,
                    sort,
                    false
                ),
                seasonNumber
            )
        }
    }

    /**
     * The lambda given alongside the recording-item and program-progress streams packs their
     * latest lists with the paired series response and channel data, so one fetched response can
     * yield several SeasonStates as those lists change.
     */
    private fun createObservable(observable: Single<SeriesResponse>, seasonNumber: Int): Observable<SeasonState> {
        return Observable(observable
            // fetch channel data
            .zipWith(channelsDataSource.getChannelData(seriesPage.cid)) { seriesResponse, channelData ->
                Pair(seriesResponse, channelData)
            }
            .flatMapObservable { seriesResponseAndChannelData ->
                Observable.n(
                    isRecordingPlayingDataSource.observeRecordingItems(),
                    progressRepository.observeProgramProgresses(),
                    { isRecordingPlayingList, programProgresses ->
                        SeriesRecordingData(
                            seriesResponseAndChannelData.first,
                            seriesResponseAndChannelData.second,
                            isRecordingPlayingList,
                            programProgresses
                        )
                    }
                )
            }
            .map { seriesRecordingData ->
                toSeriesViewState(seasonNumber = seasonNumber, data = seriesRecordingData)
            })
    }

    /**
     * Builds one episode per program, looking up the first recording item and the first progress
     * whose program id matches that program's id.
     */
    private fun toSeriesViewState(seasonNumber: Int, data: SeriesRecordingData): SeasonState {
        val series: Series = data.seriesResponse.getSeries()
        val channelData = data.channelData
        val episodesList = mutableListOf<EpisodeViewState>()
        series.getPrograms().forEach {
            val isRecordingPlaying = data.isRecordingPlayingList.find { record ->
                record.program.getProgramId() == it.getProgramId()
            }
            val programProgress = data.programProgresses.find { pp -> pp.programId == it.getProgramId() }

            var episode: EpisodeViewState? = null
            // On a recordings page a program is skipped unless a recording item matches it; on any
            // other page every program becomes an episode.
            if (!seriesPage.isRecordings || isRecordingPlaying != null) {

                episode = seriesViewStateFactory.create(
                    cid = series.getCid(),
                    season = it.getSeason(),
                    episode = it.getEpisode(),
                    title = it.getTitle() ?: "",
                    episodeTitle = it.getEpisodeTitle() ?: "",
                    description = it.getDescription(),
                    imageToken = it.getImageToken(),
                    availableEpisodes = series.getAvailableEpisodes(),
                    isWatched = it.getContinueWatching(),
                    programProgressTimeMS = it.getStartInSeconds() * 1000,
                    channelData = channelData,
                    canRecordSeries = series.getSeriesRecordingActive(),
                    programInfo = it.toProgramInfo(),
                    isRecordingPlaying = isRecordingPlaying,
                    programProgress = programProgress
                )
            }
            if (episode != null) {
                episodesList.add(episode)
            }
        }

        // Filters are always empty here; the manage-recordings entry needs both the series flag
        // and a recordings page, and the total episode count is passed on as the recordings count.
        val filterSortOptions = HubOptions(
            filters = emptyList(),
            filterParams = FilterParams(),
            sorts = series.getSortings(),
            sortParam = series.getCurrentSorting(),
            displayManageRecordings = series.getDisplayManageRecordings() && seriesPage.isRecordings,
            recordingsCount = series.getTotalEpisodes()
        )
        return SeasonState(
            seasonNumber,
            episodesList,
            filterSortOptions
        )
    }

    /**
     * Bundles the four inputs that toSeriesViewState needs for one emission.
     */
    data class SeriesRecordingData(
        val seriesResponse: SeriesResponse,
        val channelData: ChannelData,
        val isRecordingPlayingList: List<RecordingTeaserItem>,
        val programProgresses: List<ProgramProgress>
    )
}
