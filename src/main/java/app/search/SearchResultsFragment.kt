/*
 * Shows search results in an ExpandableListView backed by SearchResultsAdapter and acts as the
 * view for SearchPresenter. The presenter is attached in onStart and detached in onStop. onStart
 * also runs an immediate search from the "query_string" or "tv_series_id" argument. Typed queries
 * are delayed one second on a main-thread Handler, and pending searches are dropped on pause or
 * when a direct search starts. Selections reported by the presenter are forwarded to the host's
 * SearchResultsCallbacks. Those calls do nothing when the host does not implement the interface or
 * after detach.
 */
package app.search

import ads.ui.DialogHelper
import ads.ui.LocaleFormatter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import app.config2.AppSettings
import app.config2.Refreshable
import app.config2.ViewIds
import com.sak.player.R
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.ContentTracker
import com.lanvonex.mobile.fragments.BaseFragment
import externalapp.ExternalAppDialogData
import externalapp.ExternalAppDialogFragment
import injection.FragmentComponent
import remoteconfig.ChannelField
import searchpresenter.SearchPresenter
import searchpresenter.SearchResults
import searchpresenter.SearchResultsView
import vod.movie.VodMovieTracker
import vod.series.VodSeriesTracker

class SearchResultsFragment : BaseFragment(), SearchResultsView {

    @set:VisibleForTesting
    lateinit var searchPresenter: SearchPresenter

    @set:VisibleForTesting
    lateinit var appNavigator: LocaleFormatter

    @set:VisibleForTesting
    lateinit var appSettings: AppSettings

    @set:VisibleForTesting
    lateinit var alertDialogProvider: DialogHelper

    @set:VisibleForTesting
    lateinit var searchResultsListAdapter: SearchResultsAdapter

    @set:VisibleForTesting
    lateinit var remoteConfig: ChannelField

    /**
     * Host activity cast in onAttach and cleared in onDetach. The value is null if the activity
     * does not implement SearchResultsCallbacks.
     */
    private var callbacks: SearchResultsCallbacks? = null
    /**
     * Progress row inflated in onViewCreated. The presenter adds it to and removes it from the
     * list through addListHeader and removeListHeader.
     */
    private var listHeaderView: View? = null

    /**
     * Runs the delayed query searches. Every queued search is dropped with
     * removeCallbacksAndMessages(null).
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passes the clicked item to the presenter, and returns true so the list treats the click as
     * handled.
     */
    private fun selectChild(groupPosition: Int, childPosition: Int): Boolean {
        val searchResultItem = searchResultsListAdapter.getChild(groupPosition, childPosition)
        searchPresenter.select(searchResultItem)
        return true
    }

    override fun showVodSeries(vodSeries: VodSeries) {
        val callbacks = this.callbacks ?: return
        callbacks.trackSeriesSelection(vodSeries, null, null, Tracking.Screen.Search)
    }

    override fun onEmptyResults() {
    }

    override fun showVodMovie(vodMovie: VodMovie) {
        val callbacks = this.callbacks ?: return
        callbacks.trackMovieSelection(vodMovie, Tracking.Screen.Search)
    }

    override val emptyContent: Void?
        get() = null

    override fun showChannelAlert(channelTitle: String, message: String?) {
        // Shows an upgrade dialog whose action asks the host to refresh, if a host is attached.
        alertDialogProvider.showUpgradeDialog { callbacks?.refresh() }
    }

    /**
     * Contract the host activity must implement to receive navigation, playback and tracking
     * requests from this screen.
     */
    @VisibleForTesting
    internal interface SearchResultsCallbacks: ContentTracker, VodMovieTracker,
        VodSeriesTracker, Refreshable {
        fun openChannelDetails(cid: String, screen: Tracking.TrackingObject)
    }

    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun removeListHeader() {
        val listView = requireView().findViewById<ExpandableListView>(ViewIds.searchResultsList)
        listView.removeHeaderView(listHeaderView)
    }

    override val trackingScreen: Tracking.TrackingObject
        get() = Tracking.Screen.Search

    override fun onChannelSelected(cid: String) {
        callbacks?.openChannelDetails(cid, trackingScreen)
    }

    override fun openDeepLink(deepLink: String) {
        // Opens the link with ACTION_VIEW. If no app can handle it, the exception is caught and
        // nothing happens.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun getTitleResId(): Int = R.string.search

    override fun addListHeader() {
        val mExpListView = requireView().findViewById<ExpandableListView>(ViewIds.searchResultsList)
        mExpListView.addHeaderView(listHeaderView)
    }

    override fun openRecording(recordingInfo: RecordingInfo) {
        callbacks?.openProgram(recordingInfo.cid, recordingInfo.programId, trackingScreen)
    }

    override fun openAvodVideo(avodVideo: AvodVideo) {
        val callbacks = this.callbacks ?: return
        callbacks.playAvodVideo(avodVideo, emptyList(), trackingScreen)
    }

    override fun openProgram(programInfo: ProgramInfo) {
        callbacks?.openProgram(programInfo.cid, programInfo.programId, trackingScreen)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_search_results

    fun onQueryChanged(newQuery: String): Boolean {
        // The search is delayed so that only the last query typed within one second runs. For
        // example, "a" then "ab" 300 ms later runs a single search for "ab" 1000 ms after the
        // second change. The method returns false.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ searchPresenter.search(newQuery) }, 1000)
        return false
    }

    override fun showsToolbar() = true

    override fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData) {
        ExternalAppDialogFragment.create(externalAppDialogData)
            .show(parentFragmentManager, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? SearchResultsCallbacks
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onPause() {
        // Dropping queued searches stops a delayed query from reaching the presenter while the
        // screen is paused.
        mainHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Attaching before the argument searches lets the presenter report their results to this
        // view.
        searchPresenter.attach(this)
        val arguments = arguments
        // "query_string" wins when both keys are present. A key stored with a null value makes the
        // !! throw.
        when {
            arguments != null && arguments.containsKey("query_string") -> {
                searchByQuery(arguments.getString("query_string")!!)
            }
            arguments != null && arguments.containsKey("tv_series_id") -> {
                searchSeriesById(arguments.getString("tv_series_id")!!)
            }
        }
    }

    private fun searchByQuery(query: String): Boolean {
        // Any delayed typed query is cancelled so it cannot run after, and replace, this direct
        // search.
        mainHandler.removeCallbacksAndMessages(null)
        return searchPresenter.search(query)
    }

    private fun searchSeriesById(serieId: String): Boolean {
        mainHandler.removeCallbacksAndMessages(null)
        return searchPresenter.searchSeries(serieId)
    }

    override fun onStop() {
        searchPresenter.detach()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflated against the list for layout parameters but not attached. It is added only when
        // the presenter calls addListHeader.
        listHeaderView = layoutInflater.inflate(R.layout.list_item_progress, requireView().findViewById<ExpandableListView>(ViewIds.searchResultsList), false) as LinearLayout

        val mExpListView = requireView().findViewById<ExpandableListView>(ViewIds.searchResultsList)
        mExpListView.setAdapter(searchResultsListAdapter)
        mExpListView.setGroupIndicator(null)
        mExpListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            selectChild(
                groupPosition,
                childPosition
            )
        }

        // Called after the adapter is set, so results the presenter delivers can be shown.
        searchPresenter.initialize()
    }

    override fun clearResults() {
        searchResultsListAdapter.updateResults(SearchResults.empty())
    }

    override fun showResults(results: SearchResults) {
        searchResultsListAdapter.updateResults(results)
        // The empty-state view is set on the list only when results are empty, and is not removed
        // here for later non-empty results.
        if (results.isEmpty) {
            val emptyView = requireView().findViewById<TextView>(ViewIds.searchResultsEmpty)
            requireView().findViewById<ExpandableListView>(ViewIds.searchResultsList)
                .setEmptyView(emptyView)
        }
    }

    /**
     * The fragment's arguments carry the query under "query_string", so onStart searches for it at
     * once.
     */
    companion object Factory {
        @JvmStatic
        fun create(query: String): SearchResultsFragment {
            return SearchResultsFragment().apply {
                val bundle = Bundle()
                bundle.putString("query_string", query)
                arguments = bundle
            }
        }
    }
}
