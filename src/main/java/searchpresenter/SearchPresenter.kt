/*
 * Runs one backend search at a time for an attached view and sorts the response into result
 * groups. attach must come before initialize or search for the view to see anything, because every
 * view call is skipped while none is attached. Each search drops the request before it, and detach
 * drops the pending one, so a late response never reaches a newer query or a view that is gone.
 */
package searchpresenter

import com.lanvonex.core.service.response.SearchResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import searchresult.AvodResult
import searchresult.ChannelResult
import searchresult.ExternalResult
import searchresult.ProgramResult
import searchresult.RecordingResult
import searchresult.SearchResultItem
import searchresult.VodMovieResult
import searchresult.VodSeriesResult

/**
 * Searches the backend for a query and hands the results to the view in their groups: programmes
 * by whether they are on now, past or later, then films and series and channels. A blank query is
 * not sent; it clears the results.
 */
class SearchPresenter(private val zapiInterface: ZapiInterface, private val now: () -> Long = System::currentTimeMillis) {

    private var view: SearchResultsView? = null
    private val disposables = CompositeDisposable()

    fun initialize() {
        view?.clearResults()
    }

    fun attach(view: SearchResultsView) {
        this.view = view
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    /** Searches for [query]; false where there is nothing to search for. */
    fun search(query: String): Boolean {
        disposables.clear()
        view?.removeListHeader()
        // Only the trimmed text decides and is sent: "  " clears the results and returns false,
        // while " news " searches for "news".
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            view?.clearResults()
            return false
        }
        // The header shows while the request runs; show removes it on both success and failure.
        view?.addListHeader()
        disposables.add(
            zapiInterface.search(trimmed)
                .H(km.a_2.c())
                .x(zl.a_2.a())
                .F({ response -> show(toResults(response)) }, { error ->
                    Logger.d("SearchPresenter", "Search failed: ${error.message}")
                    // A failure shows empty results, so the view also gets onEmptyResults.
                    show(SearchResults.empty())
                })
        )
        return true
    }

    /** Searches for the programmes of the series of [seriesId]. */
    fun searchSeries(seriesId: String): Boolean = search(seriesId)

    fun select(item: SearchResultItem) {
        val view = view ?: return
        when (item) {
            is ProgramResult -> view.openProgram(item.programInfo)
            is RecordingResult -> view.openRecording(item.recordingInfo)
            is AvodResult -> view.openAvodVideo(item.avodVideo)
            is ChannelResult -> view.onChannelSelected(item.cid)
            is VodMovieResult -> view.showVodMovie(item.vodMovie)
            is VodSeriesResult -> view.showVodSeries(item.vodSeries)
            is ExternalResult -> view.openDeepLink(item.deepLink)
        }
    }

    private fun show(results: SearchResults) {
        val view = view ?: return
        view.removeListHeader()
        view.showResults(results)
        if (results.isEmpty) view.onEmptyResults()
    }

    private fun toResults(response: SearchResponse): SearchResults {
        // One clock reading serves all three filters, so each programme is judged against the same
        // instant.
        val time = now()
        val programs = response.programs.orEmpty().map { it.toProgramInfo() }
        // With time 1000, a programme from 900 to 1100 is now, 800 to 1000 is past (its end equals
        // time), and 1001 to 1200 is later; whenever start is before end, a programme lands in
        // exactly one group.
        return SearchResults(
            channels = response.channels.orEmpty().map { ChannelResult(it.cid, it.title) },
            availableNow = programs.filter { it.startInMillis <= time && time < it.endInMillis }.map { ProgramResult(it) },
            availablePast = programs.filter { it.endInMillis <= time }.map { ProgramResult(it) },
            availableLater = programs.filter { it.startInMillis > time }.map { ProgramResult(it) },
            vod = response.vodMovies.orEmpty().map { VodMovieResult(it) } + response.vodSeries.orEmpty().map { VodSeriesResult(it) },
            avod = response.avod.orEmpty().map { AvodResult(it) }
        )
    }
}
