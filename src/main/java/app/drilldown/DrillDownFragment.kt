/*
 * Shows one hub's content as a grid by placing a HubContentFragment built from the HubContent in
 * its arguments. It then routes teaser clicks, bottom-sheet choices and recording and playback
 * requests either to the injected RecordSeriesPresenter or to the activity through the Host
 * interface. The Host is taken from the Context in onAttach and cleared in onDetach, so each
 * host?. call is skipped while the fragment is detached. The presenter is attached in
 * onViewCreated and detached in onDestroyView, which ties its use to the view's lifetime. User
 * feedback goes through the injected toast, dialog and snackbar helpers, and option sheets go
 * through showBottomSheet; instances should come from newInstance, which stores the HubContent
 * under the key onCreate reads.
 */
package app.drilldown

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.sak.player.R
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubTrackingListener
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.hubcontent.HubLayout
import com.lanvonex.core.component.hub.series.SeriesRecordingListener
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.model.AvodBottomSheetData
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.EditorialBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.CatchupPlayerListener
import com.lanvonex.core.player.ChannelPlayerListener
import com.lanvonex.core.player.TimeshiftPlayerListener
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetListener
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.fragments.TitleListener
import com.lanvonex.mobile.models.DrawerItem
import bc.ProgramActionListener
import ec.ExternalAppDialogData
import javax.inject.Inject
import recording.RecordingViewState
import recording.RecordingViewState.BottomSheetActionItem
import ki.AvodActionListener
import externalapp.ExternalAppDialogFragment
import oc.OpenProgramDetailsAction
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import qd.FragmentComponent
import tracking2.TrackingDispatcher
import tracking2.TrackingObjectFactory
import tc.VodMovieListener
import va.ToastProvider
import app.config2.Refreshable
import vod.series.VodSeriesTracker
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import zb.PackageManagerWrapper

class DrillDownFragment :
    BaseFragment(),
    HubPageListener,
    HubContentFragment.Listener,
    BottomSheetListener {

    /**
     * Set from the Context in onAttach and nulled in onDetach; every use goes through a safe call,
     * so host callbacks made while detached are dropped silently.
     */
    private var host: Host? = null
    /**
     * Read from the arguments in onCreate and used here only for its contentId in the onStart
     * screen tracking; it stays null when the fragment has no arguments.
     */
    private var hubContent: HubContent? = null
    /**
     * Holds View references, so it is emptied in onDestroyView through clearViewCache to keep no
     * views past the end of the fragment's view.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The sheet most recently created by showBottomSheet; onProgramAction, onAvodVideoAction and
     * onRecordingRequested dismiss it before acting on the choice.
     */
    private var bottomSheet: BottomSheetFragment? = null

    /**
     * Receives most user actions from this screen; it is attached in onViewCreated and detached in
     * onDestroyView.
     */
    @Inject
    lateinit var drillDownPresenter: RecordSeriesPresenter

    @Inject
    lateinit var trackingLabelFactory: TrackingObjectFactory

    @Inject
    lateinit var trackingHelper: TrackingDispatcher

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var snackBarProvider: SnackbarHelper

    @Inject
    lateinit var toastProvider: ToastProvider

    @Inject
    lateinit var packageManagerWrapper: PackageManagerWrapper

    /**
     * This object also supplies the tracking label for playback started from this screen and the
     * analyticsName stored in the program and avod bottom-sheet data.
     */
    override fun getScreenTrackingObject(): TrackingObject {
        return Tracking.Screen.DrillDown
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_drill_down2
    }

    override val drawerItem: DrawerItem get() {
        return DrawerItem.NONE
    }

    fun isNavigationEnabled(): Boolean {
        return true
    }

    fun getFragmentTopMargin(): Int {
        return -1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the attaching Context implements Host, so the
        // hosting activity must implement it.
        host = context as Host
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        // Fills the @Inject fields; reading any of them before this runs throws
        // UninitializedPropertyAccessException because they are lateinit.
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments nothing is placed and hubContent stays null; with arguments, a missing
        // or non-HubContent value under the key makes the cast throw.
        arguments?.let { args ->
            hubContent = args.get("HUB_CONTENT_VIEW_STATE") as HubContent
            // The tag given here is the one clear() later looks up to reach the hub content
            // fragment.
            replaceFragment(
                R.id.root,
                HubContentFragment.newInstance(args.get("HUB_CONTENT_VIEW_STATE") as HubContent, HubLayout.GRID),
                "HubContentFragmentTag"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is released each time the view
        // is torn down, even when the fragment itself lives on.
        drillDownPresenter.onDetach()
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference makes later host?. calls no-ops and stops the fragment from
        // keeping the activity.
        host = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen records another screen view; the
        // content id is null when no HubContent was supplied.
        trackingHelper.trackScreenView(Tracking.Screen.DrillDown, hubContent?.contentId)
        trackingHelper.dispatchScreen(this, Tracking.Screen.DrillDown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached after super so the presenter only ever sees a created view.
        drillDownPresenter.attachView(this)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun getInteractionTrackingObject(
        collectionId: String,
        interactionTrackingData: InteractionTrackingData
    ): TrackingObject {
        // Grid teaser tracking is used because onCreate lays the hub content out with
        // HubLayout.GRID.
        return trackingLabelFactory.createGridTeaserTracking(collectionId, interactionTrackingData)
    }

    fun onTeaserCollectionSelected(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        drillDownPresenter.openHubPage(hubPage, trackingReferenceLabel)
    }

    override fun onHubPageSelected(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        host?.onPageTracked(hubPage, trackingReferenceLabel)
    }

    override fun onItemClicked(title: String) {
        host?.onTitleChanged(title)
    }

    override fun onViewAttached(teaserCollectionView: TeaserCollectionView) {
        // Each time a teaser collection view attaches, the top entry of the parent fragment
        // manager's back stack is popped.
        parentFragmentManager.popBackStack()
    }

    override fun onViewDetached() {
    }

    override fun hideLoading() {
    }

    fun showOfflineHint() {
    }

    fun onSubNavigationSelected(subNavigationId: String) {
    }

    /**
     * Uses the same text as showPlaylistLimitError but shows it as a long toast instead of a short
     * one.
     */
    fun showPlaylistTooLargeError() {
        showToast(R.string.playlist_too_large, Toast.LENGTH_LONG)
    }

    override fun showDialog(channelTitle: String, message: String?) {
        // The upgrade dialog's callback asks the host to refresh, and does nothing if the fragment
        // has detached by then.
        alertDialogProvider.showUpgradeDialog {
            host?.refresh()
        }
    }

    override fun showErrorDialog(messageResource: Int) {
        // The OK button has a null listener, so pressing it only closes the dialog.
        alertDialogProvider.builder
            .setMessage(messageResource)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onAddedToPlaylist() {
        showToast(R.string.added_to_playlist, Toast.LENGTH_SHORT)
    }

    /**
     * onPlaylistError, showPlaylistUnknownError and showPlaylistLoadError all show the same
     * playlist_error text as a short toast.
     */
    override fun onPlaylistError() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    fun showPlaylistLimitError() {
        showToast(R.string.playlist_too_large, Toast.LENGTH_SHORT)
    }

    fun showPlaylistUnknownError() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    fun showPlaylistLoadError() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showSubNavigation(packageName: String) {
        packageManagerWrapper.open(packageName)
    }

    override fun showUndeleteHint(channelName: String?, occurrenceId: Long) {
        // The channel name is formatted into the hint text; unDeleteRecording takes no arguments,
        // so which recording the undo restores is decided by the presenter.
        snackBarProvider.showFormattedUndoSnackbar(
            R.string.undelete_recording_hint,
            channelName
        ) {
            drillDownPresenter.unDeleteRecording()
        }
    }

    override fun onUndeleteSuccess() {
        showToast(R.string.undelete_recording_success, Toast.LENGTH_SHORT)
    }

    override fun onUndeleteFailed() {
        showToast(R.string.undelete_recording_failed, Toast.LENGTH_SHORT)
    }

    fun onHubContentTracked(hubContent: HubContent, trackingReferenceLabel: TrackingObject) {
        host?.onHubContentTracked(hubContent, trackingReferenceLabel)
    }

    /**
     * When no installed app handles the parsed URI, the link is ignored.
     */
    override fun showMessage(deepLink: String) {
        try {
            // ACTION_VIEW lets Android pick the handling app from the URI's scheme and host.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun showBottomSheet(
        bottomSheetData: BottomSheetData,
        bottomSheetItems: List<BottomSheetActionItem>
    ) {
        // The sheet lives in the activity's fragment manager; if the fragment has no activity,
        // nothing is shown and bottomSheet keeps its old value.
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.let { fm ->
            val transaction = fm.beginTransaction()
            // Any sheet still registered under BottomSheetFragment.TAG is removed so an earlier
            // sheet does not stay on screen under the new one; commit() queues the removal to run
            // asynchronously.
            fm.findFragmentByTag(BottomSheetFragment.TAG)?.let { ft ->
                transaction.remove(ft)
            }
            transaction.commit()
            // Setting this fragment as listener routes the sheet's selections back to the
            // callbacks below.
            bottomSheet = BottomSheetFragment.newInstance(bottomSheetItems).apply {
                listener = this@DrillDownFragment
            }
            bottomSheet?.show(fm, bottomSheetData)
        }
    }

    override fun showOptions(
        programTeaser: ProgramTeaser,
        bottomSheetActionItemList: List<BottomSheetActionItem>
    ) {
        // The analytics name of the DrillDown screen travels with the sheet data so actions taken
        // there can be attributed to this screen.
        val analyticsName = getScreenTrackingObject().analyticsName
        showBottomSheet(ProgramBottomSheetData(programTeaser, analyticsName), bottomSheetActionItemList)
    }

    override fun onProgramTeaserLongClick(programTeaser: ProgramTeaser) {
    }

    override fun openSeriesDetail(editorialPageTeaser: EditorialPageTeaser) {
        // Editorial and avod sheets are shown with an empty action list; only program sheets get
        // action items.
        showBottomSheet(EditorialBottomSheetData(editorialPageTeaser), emptyList())
    }

    override fun onLocalRecordingStop() {
        showToast(R.string.local_recordings_stop_recording, Toast.LENGTH_SHORT)
    }

    override fun onStopRecordingFailed() {
        showToast(R.string.local_recordings_stop_recording_failed, Toast.LENGTH_SHORT)
    }

    override fun onProgramAction(
        bottomSheetActionItem: BottomSheetActionItem,
        programBottomSheetData: ProgramBottomSheetData
    ) {
        // The sheet is dismissed before the presenter handles the choice, so any dialog or screen
        // the action opens is not covered by it.
        bottomSheet?.dismiss()
        drillDownPresenter.onBottomSheetAction(bottomSheetActionItem, programBottomSheetData)
    }

    override fun onEditorialPageTeaserSelected(editorialPageTeaser: EditorialPageTeaser) {
        drillDownPresenter.onEditorialPageTeaserClicked(editorialPageTeaser)
    }

    override fun showProgram(externalAppDialogData: ExternalAppDialogData) {
        // Shown in the parent fragment manager with no tag.
        ExternalAppDialogFragment.create(externalAppDialogData).show(parentFragmentManager, null)
    }

    override fun showProgramDetail(avodTeaser: AvodTeaser) {
        val analyticsName = getScreenTrackingObject().analyticsName
        showBottomSheet(AvodBottomSheetData(avodTeaser, analyticsName), emptyList())
    }

    override fun onAvodTeaserClicked(avodTeaser: AvodTeaser) {
        drillDownPresenter.onAvodTeaserClicked(avodTeaser)
    }

    override fun openAvodVideo(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) {
        host?.openAvodVideo(avodVideo, trackingReferenceLabel)
    }

    override fun onAvodVideoAction(avodVideo: AvodVideo) {
        bottomSheet?.dismiss()
        // The screen's own tracking object is used as the reference label for the playback.
        playAvodVideo(avodVideo, getScreenTrackingObject())
    }

    override fun updateRecording(
        cid: String,
        isRecordingLocally: Boolean,
        trackingReferenceLabel: TrackingObject
    ) {
        host?.updateRecording(cid, trackingReferenceLabel)
    }

    fun onVodMovieSelected(vodMovie: VodMovie, trackingLabel: TrackingObject) {
        host?.onVodMovieClick(vodMovie, trackingLabel)
    }

    override fun trackSeriesSelection(
        vodSeries: VodSeries?,
        termIdOfOrigin: String?,
        seasonIdOfOrigin: String?,
        trackingLabel: TrackingObject?
    ) {
        host?.trackSeriesSelection(
            vodSeries,
            termIdOfOrigin,
            seasonIdOfOrigin,
            trackingLabel
        )
    }

    override fun onTeaserAction(teaserAction: OpenProgramDetailsAction, trackingReferenceLabel: TrackingObject) {
        drillDownPresenter.handleTeaserAction(teaserAction, trackingReferenceLabel)
    }

    /** A programme teaser's picture plays its channel while the programme is on, otherwise asks for its timeshift. */
    override fun onRecordingClick(programTeaser: ProgramTeaser, programId: Long) {
        // Times are compared against System.currentTimeMillis(), so liveInterval must be in epoch
        // milliseconds; with start 1000 and end 2000, now 1500 plays the channel, while now 2000
        // falls outside `until`, which excludes the end, and asks for the timeshift.
        if (System.currentTimeMillis() in programTeaser.liveInterval.start until programTeaser.liveInterval.end) {
            host?.playChannel(programTeaser.channelId, getScreenTrackingObject())
        } else {
            host?.playTimeshift(programId, getScreenTrackingObject())
        }
    }

    override fun onRecordingActionClicked(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        drillDownPresenter.updateRecordingState(programTeaser, recordingViewState)
    }

    override fun watchRecording(recordingWatchIntentParams: RecordingWatchIntentParams) {
        host?.play(recordingWatchIntentParams)
    }

    override fun openSeriesRecording(seriesId: Int, channelId: String, title: String, trackingReferenceLabel: TrackingObject) {
        // Passing this fragment's own id replaces it inside the same container of the parent
        // manager, and addToBackStack lets Back return to the drill-down.
        parentFragmentManager.beginTransaction().replace(id, app.hub.series.SeriesFragment.newInstance(seriesId, channelId, true))
            .addToBackStack(null).commit()
    }

    override fun playRecording(recordingId: Long, trackingReferenceLabel: TrackingObject) {
        host?.playRecording(recordingId, trackingReferenceLabel)
    }

    fun playAvodVideo(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) {
        host?.onAvodVideoPlay(avodVideo, trackingReferenceLabel)
    }

    override fun playVodMovie(
        vodMovie: VodMovie,
        status: VodStatus?,
        term: Term?,
        trackingReferenceLabel: TrackingObject
    ) {
        // The movie, status, term and label are wrapped into watch-intent params so the Host's
        // single play method can start it.
        host?.play(
            VodMovieWatchIntentParams(
                vodMovie,
                status,
                term,
                trackingReferenceLabel,
                -1L
            )
        )
    }

    override fun playVodEpisode(
        vodEpisodePlayableData: VodEpisodePlayableData,
        status: VodStatus?,
        trackingReferenceLabel: TrackingObject
    ) {
        host?.play(
            VodEpisodeWatchIntentParams(
                vodEpisodePlayableData,
                status,
                trackingReferenceLabel,
                -1L
            )
        )
    }

    /**
     * Shares the host path with onChannelTeaserClick, only with the screen's tracking object fixed
     * as the label.
     */
    fun recordProgram(token: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        host?.onChannelTeaserClick(token, cid, trackingReferenceLabel)
    }

    override fun onRecordingRequested(token: Long, cid: String) {
        bottomSheet?.dismiss()
        // The sheet is dismissed first, then the request goes to the host tagged with this
        // screen's tracking object.
        this.recordProgram(token, cid, getScreenTrackingObject())
    }

    override fun onSeriesRecordingRequested(
        token: Int,
        cid: String,
        isRecordingLocally: Boolean,
        trackingReferenceLabel: TrackingObject
    ) {
        host?.onSeriesRecordingRequested(token, cid, isRecordingLocally, trackingReferenceLabel)
    }

    override fun recordEpisode(
        token: Long,
        cid: String,
        trackingReferenceLabel: TrackingObject,
        canBePlayedFromStart: Boolean
    ) {
        host?.recordEpisode(token, cid, trackingReferenceLabel, canBePlayedFromStart)
    }

    override fun showRecordingConfirmDialog(
        dialogResId: Int,
        title: String,
        token: Long,
        trackingReferenceLabel: String
    ) {
        // The lambda's second parameter is the clicked button id; only BUTTON_POSITIVE starts the
        // series recording, and any other button does nothing.
        alertDialogProvider.showAddToRecordingsDialog(
            dialogResId,
            title
        ) { _, position ->
            if (position == DialogInterface.BUTTON_POSITIVE) {
                drillDownPresenter.recordSeries(token, title, true, trackingReferenceLabel)
            }
        }
    }

    fun showSeriesRecordingCanceled() {
        showToast(R.string.series_recording_canceled, Toast.LENGTH_SHORT)
    }

    override fun showSeriesRecordingActivated() {
        showToast(R.string.series_recording_activated, Toast.LENGTH_SHORT)
    }

    override fun clear() {
        // Looks the child up by the tag given in onCreate; the safe cast yields null when it is
        // absent or of another type, and nothing is cleared.
        val fragment = childFragmentManager.findFragmentByTag("HubContentFragmentTag")
                as? HubContentFragment
        fragment?.clear()
    }

    override fun onTeaserCollectionSelected(subNavigationId: String) {
    }

    override fun onVodSeriesClick(vodSeries: VodSeries, seasonId: String?, episodeId: String?, trackingLabel: TrackingObject) {
        host?.onVodSeriesClick(vodSeries, seasonId, episodeId, trackingLabel)
    }

    override fun onChannelTeaserClick(programId: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        host?.onChannelTeaserClick(programId, cid, trackingReferenceLabel)
    }

    override fun confirmPendingAction(pendingAction: () -> Unit) {
        // Both click parameters are ignored, so the pending action runs on every click the dialog
        // reports.
        alertDialogProvider.showRemoveCurrentlyPlayingDialog { _, _ -> pendingAction() }
    }

    override fun onAvodSelected(avodTeaser: AvodTeaser) {
        // Takes the same presenter path as onAvodTeaserClicked.
        drillDownPresenter.onAvodTeaserClicked(avodTeaser)
    }

    override fun onHubRefreshed() {
    }

    override fun onRetryClicked() {
    }

    private fun showToast(@StringRes messageId: Int, toastLength: Int) {
        toastProvider.show(messageId, toastLength)
    }

    /**
     * Contract the hosting activity must fulfil, checked by the cast in onAttach; it merges the
     * listeners this fragment forwards to.
     */
    interface Host :
        ProgramActionListener,
        SeriesRecordingListener,
        VodMovieListener,
        VodSeriesTracker,
        TimeshiftPlayerListener,
        ChannelPlayerListener,
        CatchupPlayerListener,
        AvodActionListener,
        TitleListener,
        HubTrackingListener,
        Refreshable {
        /**
         * Receives the recording, movie and episode watch-intent params built by watchRecording,
         * playVodMovie and playVodEpisode.
         */
        fun play(watchIntentParams: WatchIntentParams)
    }

    companion object {
        @JvmStatic
        fun newInstance(hubContent: HubContent): DrillDownFragment {
            val fragment = DrillDownFragment()
            val bundle = Bundle()
            bundle.putParcelable("HUB_CONTENT_VIEW_STATE", hubContent)
            fragment.arguments = bundle
            return fragment
        }
    }
}
