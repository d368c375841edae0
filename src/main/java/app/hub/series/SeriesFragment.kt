/*
 * Shows one series in an Android fragment: a header image and title, season tabs over a ViewPager
 * of season pages, a switch for recording the whole series, and a filter-and-sort bar. The
 * injected SeriesHubPresenter drives the screen through the SeriesView callbacks. User actions
 * from the switch, the season pages, the bottom sheet and the pager go back to that presenter,
 * while playback, channel and tracking requests go to the hosting Context, cast to SeriesHost. The
 * lifecycle order matters: onAttach stores the host, injectFragmentComponent fills the lateinit
 * fields from the arguments, and onViewCreated attaches the presenter and builds the pager.
 * onDestroyView and onDetach undo that setup.
 */
package app.hub.series

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import base.BasePresenter
import com.sak.player.R
import com.lanvonex.core.component.hub.options.OptionsViewState
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.SeriesConfig
import com.lanvonex.core.component.hub.series.SeriesHubPresenter
import com.lanvonex.core.component.hub.series.SeriesModule
import com.lanvonex.core.component.hub.series.SeriesView
import com.lanvonex.core.component.hub.series.SeriesViewState
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.player.CatchupPlayerListener
import com.lanvonex.core.player.ChannelPlayerListener
import com.lanvonex.core.player.TimeshiftPlayerListener
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetListener
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.fragments.TitleListener
import com.lanvonex.mobile.models.DrawerItem
import app.vod.orderoptions.FragmentComponent
import jc.FilterAndSort
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_series.*
import providers.LocalBroadcastProvider
import providers.ToastProvider
import recording.RecordingViewState
import season.SeriesSeasonFragment
import tracking2.TrackingDispatcher
import tracking2.TrackingObjectFactory
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper

/**
 * Plays four roles at once: the presenter's view, the listener for its child season pages, the
 * pager's page listener and the bottom sheet's listener.
 */
class SeriesFragment : BaseFragment(), SeriesView, SeriesSeasonFragment.Listener,
    ViewPager.OnPageChangeListener, BottomSheetListener {

    /**
     * Contract the attaching Context must fulfil. onAttach casts to it directly, so attaching to a
     * Context that doesn't implement it throws ClassCastException.
     */
    interface SeriesHost :
        TimeshiftPlayerListener,
        ChannelPlayerListener,
        CatchupPlayerListener,
        TitleListener {
        /**
         * Used both for direct recording requests and for the presenter's trackRecordingSet and
         * trackRecordingRemoved callbacks.
         */
        fun trackEpisodeEvent(id: Long, cid: String, trackingReferenceLabel: TrackingObject)
    }

    /**
     * The injected fields are filled only by seriesComponent.inject in injectFragmentComponent.
     * Reading one before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var seriesPresenter: SeriesHubPresenter

    @Inject
    lateinit var trackingHelper: TrackingDispatcher

    @Inject
    lateinit var seriesNavigator: TrackingObjectFactory

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var snackBarProvider: SnackbarHelper

    @Inject
    lateinit var localBroadcastManagerProvider: LocalBroadcastProvider

    @Inject
    lateinit var toastProvider: ToastProvider

    override fun getTitleResId() = R.string.playlist

    override val drawerItem: DrawerItem?
        get() = null

    override val isDrawerEnabled: Boolean
        get() = true

    /**
     * Non-null only between onAttach and onDetach. Every host call uses ?. so a callback arriving
     * while detached is dropped silently.
     */
    private var host: SeriesHost? = null

    override fun getScreenTrackingObject(): TrackingObject?
        = null

    override fun getPresenter(): BasePresenter
        = seriesPresenter

    @LayoutRes
    override fun getLayoutResId(): Int
        = R.layout.fragment_series

    lateinit var seriesComponent: SeriesComponent

    /**
     * Created in onViewCreated. Until then showSeries and selectSeasonTab do nothing to the pager.
     */
    private var pagerAdapter: SeasonsPagerAdapter? = null

    companion object {
        private const val SERIES_ID_KEY = "SERIES_ID"
        private const val CHANNEL_ID_KEY = "CHANNEL_ID"
        private const val RECORDINGS_ONLY_KEY = "RECORDINGS_ONLY"

        /**
         * These arguments are read back with hard casts in injectFragmentComponent, so a fragment
         * built without this factory fails there. For example, newInstance(42, "ch1", false) gives
         * a SeriesConfig(42, "ch1", false).
         */
        @JvmStatic
        fun newInstance(seriesId: Int, cid: String, recordingsOnly: Boolean): SeriesFragment {
            return SeriesFragment().apply {
                arguments = Bundle().apply {
                    putString(CHANNEL_ID_KEY, cid)
                    putInt(SERIES_ID_KEY, seriesId)
                    putBoolean(RECORDINGS_ONLY_KEY, recordingsOnly)
                }
            }
        }
    }

    override fun onRecordingCountChanged(count: Int) {
        seriesFilterAndSortView.onSelectionChanged(count)
    }

    override fun onSelectionModeEntered() {
        seriesFilterAndSortView.cancelEdit()
    }

    override fun onRecordingRequested(id: Long, cid: String) {
        host?.trackEpisodeEvent(id, cid, Tracking.TrackingScreens.SeriesInfo)
    }

    override fun onPlayRecording(id: Long, trackingReferenceLabel: TrackingObject) {
        host?.playRecording(id, trackingReferenceLabel)
    }

    override fun onChannelAction(cid: String, trackingReferenceLabel: TrackingObject) {
        host?.openChannel(cid, trackingReferenceLabel)
    }

    override fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: TrackingObject) {
        seriesPresenter.onEpisodeAction(episodeAction, trackingObject)
    }

    override fun onEpisodeClicked(episodeViewState: EpisodeViewState) {
    }

    /**
     * The listener is removed before isChecked is set, so this programmatic change does not reach
     * toggleRecordSeries and echo back to the presenter. bindRecordingSwitch restores it
     * afterwards.
     */
    override fun enableRecordingSwitch() {
        recordingSwitch.setOnCheckedChangeListener(null)
        recordingSwitchTitle.setText(R.string.series_recording_enabled)
        recordingSwitchDetail.visibility = View.VISIBLE
        recordingSwitch.isChecked = true
        bindRecordingSwitch()
    }

    /**
     * Mirrors enableRecordingSwitch with the same listener detach and rebind, but hides the detail
     * line with GONE.
     */
    override fun disableRecordingSwitch() {
        recordingSwitch.setOnCheckedChangeListener(null)
        recordingSwitchTitle.setText(R.string.series_recording_disabled)
        recordingSwitchDetail.visibility = View.GONE
        recordingSwitch.isChecked = false
        bindRecordingSwitch()
    }

    /**
     * INVISIBLE rather than GONE keeps the space these controls take, so the header layout does
     * not shift.
     */
    override fun hideRecordingControls() {
        recordingSwitchTitle.visibility = View.INVISIBLE
        recordingSwitchDetail.visibility = View.INVISIBLE
        recordingSwitch.visibility = View.INVISIBLE
    }

    /**
     * The host gets an empty title when the state has none. Seasons reach the pager only once the
     * adapter exists.
     */
    override fun showSeries(seriesViewState: SeriesViewState) {
        host?.onTitleChanged(seriesViewState.title ?: "")
        seriesImage.setImageURI(seriesViewState.imageUrl)
        seriesBackground.setImageURI(seriesViewState.backgroundUrl)
        seriesTitle.text = seriesViewState.title
        pagerAdapter?.setSeasons(seriesViewState.seasons)
    }

    override fun showRecordingConfirmation(programTitle: String, episodeTitle: String) {
        toastProvider.showFormattedToast(
            R.string.recording_tv_confirmation_add,
            Toast.LENGTH_LONG,
            true,
            programTitle,
            episodeTitle
        )
    }

    override fun showSeriesError() {
        showToastMessage(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistError() {
        showToastMessage(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showUndeleteFailure() {
        showToastMessage(R.string.undelete_recording_failed, Toast.LENGTH_SHORT)
    }

    /**
     * The undo action calls undeleteRecording with no argument.
     */
    override fun showUndeleteSnackBar(title: String?, id: Long) {
        snackBarProvider.showFormattedUndoSnackbar(R.string.undelete_recording_hint, title) {
            seriesPresenter.undeleteRecording()
        }
    }

    override fun showAlert(messageRes: Int) {
        alertDialogProvider.getBuilder()
            .setMessage(messageRes)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun showRecordingActivated() {
        showToastMessage(R.string.series_recording_activated, Toast.LENGTH_SHORT)
    }

    override fun showRecordingCanceled() {
        showToastMessage(R.string.series_recording_canceled, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistTooLargeWarning() {
        showToastMessage(R.string.playlist_too_large, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistTooLargeError() {
        showToastMessage(R.string.playlist_too_large, Toast.LENGTH_LONG)
    }

    override fun showPlaylistLoadFailed() {
        showToastMessage(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showUndeleteSuccess() {
        showToastMessage(R.string.undelete_recording_success, Toast.LENGTH_SHORT)
    }

    override fun trackRecordingSet(
        id: Long,
        cid: String,
        trackingReferenceLabel: TrackingObject,
        enabled: Boolean
    ) {
        host?.trackEpisodeEvent(id, cid, trackingReferenceLabel)
    }

    override fun trackRecordingRemoved(id: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        host?.trackEpisodeEvent(id, cid, trackingReferenceLabel)
    }

    /**
     * Only the confirming click runs this. The pending action runs first, and only then is the
     * local RECORDING_REMOVED intent broadcast.
     */
    override fun showConfirmRemoveDialog(pendingAction: () -> Unit) {
        alertDialogProvider.showRemoveCurrentlyPlayingDialog { _, _ ->
            pendingAction.invoke()
            localBroadcastManagerProvider.sendBroadcast(Intent("com.lanvonex.player.action.RECORDING_REMOVED"))
        }
    }

    override fun setOptionsViewState(optionsViewState: OptionsViewState) {
        seriesFilterAndSortView.setOptionsViewState(optionsViewState)
    }

    override fun onRecordingAction(listener: FilterAndSort.FilterAndSortListener?) {
        seriesFilterAndSortView.setOnEditFilterAndSortListener(listener)
    }

    /**
     * Finishing the load is what triggers loadSeries on the presenter.
     */
    override fun onLoadingFinished() {
        seriesPresenter.loadSeries()
    }

    override fun onRefreshFinished() {
        seriesFilterAndSortView.enterEditMode()
    }

    /**
     * Only the positive button records all episodes. Any other button or dismissal does nothing.
     */
    override fun showRemoveRecordingDialog(messageRes: Int, title: String) {
        alertDialogProvider.showAddToRecordingsDialog(messageRes, title) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                seriesPresenter.recordAllEpisodes()
            }
        }
    }

    override fun showEpisodeBottomSheet(
        episodeViewState: EpisodeViewState,
        bottomSheetActionItemList: List<RecordingViewState.RecordingAction>
    ) {
        // Nothing is shown when the fragment has no activity. Any sheet already under
        // BottomSheetFragment.TAG is removed in its own transaction, committed before the new
        // sheet is shown, so an old sheet is not left behind the new one.
        activity?.supportFragmentManager?.let { fm ->
            val ft = fm.beginTransaction()
            (fm.findFragmentByTag(BottomSheetFragment.TAG))?.let {
                ft.remove(it)
            }
            ft.commit()

            val bottomSheetFragment = BottomSheetFragment.newInstance(bottomSheetActionItemList)
            // Registering this fragment routes the chosen action back through
            // onEpisodeAction(bottomSheetActionItem, episodeBottomSheetData).
            bottomSheetFragment.listener = this
            bottomSheetFragment.show(
                fm,
                EpisodeBottomSheetData(
                    episodeViewState,
                    Tracking.TrackingScreens.SeriesInfo.analyticsName
                )
            )
        }
    }

    override fun onEpisodeAction(
        bottomSheetActionItem: RecordingViewState.RecordingAction,
        episodeBottomSheetData: EpisodeBottomSheetData
    ) {
        seriesPresenter.onBottomSheetAction(bottomSheetActionItem, episodeBottomSheetData)
    }

    /**
     * A recording change on an episode is passed to the presenter as a request to show that
     * episode's recordings.
     */
    override fun onEpisodeRecordingChanged(
        episodeViewState: EpisodeViewState,
        recordingViewState: RecordingViewState
    ) {
        seriesPresenter.showRecordings(episodeViewState, recordingViewState)
    }

    /**
     * indexOfSeason gives -1 for an unknown season. For example, if season 3 sits at index 2, the
     * pager moves to page 2 and selection is enabled. With -1 both the pager and the selection
     * stay unchanged.
     */
    override fun selectSeasonTab(season: Int) {
        pagerAdapter?.indexOfSeason(season)?.let {
            if (it != -1) {
                seriesPager.currentItem = it
                pagerAdapter?.setSelectionEnabled(true)
            }
        }
    }

    override fun collapseAppBar() {
        appBarLayout.setExpanded(false)
    }

    /**
     * Resetting the filter leaves this screen by popping the parent back stack.
     */
    override fun onFilterReset() {
        parentFragmentManager.popBackStack()
    }

    override fun clear() {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        Unit

    override fun onPageScrollStateChanged(state: Int) = Unit

    /**
     * getOrNull skips tracking when the position is outside the adapter's season list. Otherwise
     * the SEASON_SELECTED event carries that season's tracking label.
     */
    override fun onPageSelected(position: Int) {
        pagerAdapter?.seasons?.getOrNull(position)?.let {
            trackingHelper.trackEvent(
                null,
                null,
                Tracking.TrackingScreens.SeriesInfo,
                Tracking.TrackingAction.SEASON_SELECTED,
                it.trackingObject.label
            )
        }
    }

    /**
     * The arguments are cast with as and no null check, so a missing or wrongly typed value throws
     * here. The config built from them scopes a child component through SeriesModule, which then
     * injects this fragment.
     */
    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        val seriesId = arguments?.get(SERIES_ID_KEY) as Int
        val cid = arguments?.get(CHANNEL_ID_KEY) as String
        val recordingsOnly = arguments?.get(RECORDINGS_ONLY_KEY) as Boolean
        val seriesPage = SeriesConfig(seriesId, cid, recordingsOnly)
        seriesComponent = fragmentComponent.plus(SeriesModule(seriesPage))
        seriesComponent.inject(this)
    }

    /**
     * The height comes from a dimension resource. A positive value fixes the image height, and
     * zero or less lets the image wrap its content.
     */
    private fun updateImageLayout() {
        val height = resources.getDimensionPixelSize(R.dimen.series_image_height)
        val params = if (height > 0) {
            ConstraintLayout.LayoutParams(MATCH_PARENT, height)
        } else {
            ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        val image = seriesImage
        image.layoutParams = params
        val hierarchy = image.hierarchy
        // Sets the crop focus to the horizontal centre and one third down, so cropping keeps the
        // upper part of the picture.
        hierarchy.setActualImageFocusPoint(PointF(0.5f, 0.333f))

        // With a fixed image height the tabs overlap the image bottom, otherwise they sit below it
        seriesContainer.apply {
            // The current constraints are cloned and the tabs' top and bottom cleared before
            // reconnecting. Otherwise an old anchor from a previous call could conflict with the
            // new one.
            val set = ConstraintSet()
            set.clone(this)
            set.clear(R.id.seriesSeasonsTabs, ConstraintSet.TOP)
            set.clear(R.id.seriesSeasonsTabs, ConstraintSet.BOTTOM)
            if (height > 0) {
                set.connect(
                    R.id.seriesSeasonsTabs,
                    ConstraintSet.BOTTOM,
                    R.id.seriesImage,
                    ConstraintSet.BOTTOM
                )
            } else {
                set.connect(
                    R.id.seriesSeasonsTabs,
                    ConstraintSet.TOP,
                    R.id.seriesImage,
                    ConstraintSet.BOTTOM
                )
            }
            // For example, height 200 pins the tabs' bottom to the image bottom so they overlap
            // it, while height 0 pins their top below the image.
            set.applyTo(this)
        }
    }

    /**
     * The dimension can differ per configuration, such as orientation, so the layout is recomputed
     * after each change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateImageLayout()
    }

    /**
     * The pager listener points at this fragment, so it is removed along with the view. The
     * presenter is also told the view has gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        seriesPager.removeOnPageChangeListener(this@SeriesFragment)
        seriesPresenter.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as SeriesHost
    }

    /**
     * The presenter is attached before the adapter exists. Calls made during attachView therefore
     * find pagerAdapter null and skip the pager. The tabs are linked to the pager after the
     * adapter is set, then the image layout is applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        seriesPresenter.attachView(this@SeriesFragment)
        pagerAdapter = SeasonsPagerAdapter(childFragmentManager)
        seriesPager.apply {
            addOnPageChangeListener(this@SeriesFragment)
            adapter = pagerAdapter
            this@SeriesFragment.seriesSeasonsTabs.setupWithViewPager(this)
        }
        updateImageLayout()
    }

    /**
     * Every user toggle passes the new checked state to the presenter. The enable and disable
     * methods call this after their silent updates.
     */
    private fun bindRecordingSwitch() {
        recordingSwitch
            .setOnCheckedChangeListener { _, isChecked ->
                seriesPresenter.toggleRecordSeries(isChecked)
            }
    }

    /**
     * All plain toasts go through here with a string resource and a Toast length constant.
     */
    private fun showToastMessage(@StringRes resId: Int, length: Int) {
        toastProvider.showToast(resId, length)
    }
}
