/*
 * Shows the cast controller as a full-screen dialog with a horizontal list of stream cards built
 * from the cast selector's zapping list, and keeps the list in step with the selector's current
 * stream. N7 builds the dialog, adapter, scroll listener and selector listener, and V7 hands the
 * adapter its callbacks and replays stored state once the dialog is shown. Per-item state
 * (recording options, series options, overlay, pin presenter, footer) goes to the adapter as
 * item-change payloads at scrollPosition, so setters called while scrollPosition is null only
 * store their value until that replay. The scroll listener, the setters and scrollToTargetPosition
 * share scrollPosition, targetPosition, pendingScroll and skipSnap.
 */
package com.lanvonex.mobile.views.fullcastcontroller

import android.app.Dialog
import android.content.DialogInterface
import android.media.session.MediaController
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.u_2

import app.config2.BaseActivity
import app.config2.ViewIds
import app.injection.ZapiImageUrlFactory
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import toast.ToastProvider
import z.b_2

import youthpin.PinEntryListener
import pin.PinInputState
import pin.PinInputStateProvider
import pin.YouthPinPresenter

import com.sak.player.R
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.mobile.components.mediaplayer.ChannelDataState
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.components.mediaplayer.PlayerActionClose
import com.lanvonex.mobile.components.mediaplayer.PlayerActionUserScroll
import com.lanvonex.mobile.views.zapping.PlayerDataSourceSelector
import com.lanvonex.mobile.views.zapping.PlayerSourceSelectors
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory

import zapping.datasources.ZappingItem
import zapping.datasources.ZappingList

import playercontrols.PlayerControlButtonViewState
import playercontrols.PlayerControlStreamInfoViewState

import e.c_2

import mm.a_2

import program.detail.CastControllerCallbacks
import program.detail.ProgramDetailFragment

/**
 * Each CastControllerCallbacks method is answered with a toast, snackbar or dialog from the
 * injected providers.
 */
class FullCastControllerDialogFragment : c_2(), CastControllerCallbacks {

    /**
     * These lateinit fields are filled by registerWithActivity through the activity component, so
     * reading any of them before N7 has run it throws.
     */
    lateinit var zappingFacade: PlayerSourceSelectors
    lateinit var zapiImageUrlFactory: ZapiImageUrlFactory
    lateinit var pinInputStateProvider: PinInputStateProvider
    /**
     * N7 treats a null pinPresenter as "not injected yet" and only then calls
     * registerWithActivity.
     */
    @JvmField
    var pinPresenter: YouthPinPresenter? = null
    lateinit var toastProvider: ToastProvider
    lateinit var snackBarProvider: SnackbarHelper
    lateinit var programBaseInfoMapper: StreamInfoViewStateFactory
    lateinit var mobileRecordingPresenterProvider: a_2<ProgramDetailFragment>
    lateinit var androidOSProvider: AndroidOs
    lateinit var simpleTimer: SimpleTimer
    lateinit var zapiService: WatchManager
    lateinit var alertDialogProvider: DialogHelper

    /**
     * Last value of each item state, kept so the show listener in V7 can replay it onto the
     * current item.
     */
    private var recordingOptions = PlayerControlStreamInfoViewState()
    private var seriesOptions = PlayerControlButtonViewState()
    private var overlayState: ViewProgress? = null
    private var footerState: NormalizedAdCues? = null
    private var pinInputState: PinEntryListener? = null
    /**
     * The stored value is a wrapper, not the lambda passed in: PlayerActionClose goes to I7() and
     * every other action goes to the passed lambda. Setting null still stores a non-null wrapper
     * that drops all actions except close.
     */
    var actionCallback: ((PlayerAction) -> Unit)? = null
        set(value) {
            field = { action ->
                if (action == PlayerActionClose) {
                    I7()
                } else {
                    value?.invoke(action)
                }
            }

            // The adapter receives the wrapper, while the payload below carries the unwrapped
            // lambda to the current item.
            streamAdapter?.setActionListener(field)

            notifyCurrentItemChanged(FullCastControllerAdapter.PlayerActionHolder(value))
        }
    private var touchListener: View.OnTouchListener? = null
    private var currentTitle: CharSequence = ""
    private var currentProgram: ProgramBaseInfo? = null

    /**
     * Adapter position that receives item payloads; null until the first idle scroll, the dialog's
     * show listener or scrollToTargetPosition sets it.
     */
    private var scrollPosition: Int? = null
    /**
     * Position scrollToTargetPosition returns to; it starts at adapterOffset plus the current
     * channel index and later holds the previously settled position.
     */
    private var targetPosition: Int = 0
    /**
     * Set only by scrollToTargetPosition, so the idle settle it causes does not turn on skipSnap.
     */
    private var pendingScroll: Boolean = false
    /**
     * While true, setOverlayState stores the overlay without pushing it; a settle on another item
     * by the user sets it, setRecordingOptions and scrollToTargetPosition clear it.
     */
    private var skipSnap: Boolean = false

    override fun onPositionChanged(position: Int) {}

    override fun onRecordingCollision(collidingProgramTitle: String, newProgramTitle: String, errorStringId: Int) {}

    private fun registerWithActivity() {
        // A null activity fails this cast as well and throws.
        val baseActivity = activity as? BaseActivity
                ?: throw IllegalStateException("Activity must be of type BaseActivity")
        baseActivity.activityComponent.inject(this)

        // A listener stored through setPinInputState before injection is attached here; one set
        // later is never attached by this code.
        pinInputState?.let { pinPresenter?.attach(it) }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Adapter positions can be larger than the data count, so the position is
                    // reduced modulo the count: count 10, position 1003 gives index 3. An empty
                    // list returns before the modulo, so no division by zero.
                    val position = firstVisiblePosition ?: return
                    val count = dataSource.count.takeIf { it > 0 } ?: return
                    val index = position % count

                    val data = dataSource.getItem(index)
                    currentProgram = data?.programBaseInfo

                    // Nothing to do if the settled item is the current stream
                    if (currentProgram == currentStream?.programBaseInfo) {
                        return
                    }

                    // The previously settled position becomes the target; on the first settle
                    // scrollPosition is null and targetPosition keeps its initial value.
                    targetPosition = scrollPosition ?: targetPosition
                    scrollPosition = position

                    // Stop the pin presenter once scrolling settles on another item
                    pinPresenter?.let {
                        it.stop()
                        notifyCurrentItemChanged(it)
                    }

                    // A settle that scrollToTargetPosition did not start blocks overlay updates
                    // until skipSnap is cleared again.
                    if (!pendingScroll) {
                        skipSnap = true
                    }
                    pendingScroll = false

                    dataSource.getChannelData(index)?.let { data ->
                        simpleTimer.postDelayed(250L) {
                            actionCallback?.invoke(ChannelDataState(data))
                        }
                    }
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Every drag start is reported, even if the list then settles on the same
                    // item.
                    actionCallback?.invoke(PlayerActionUserScroll)
                }
            }
        }
    }

    private fun attachMediaController(dialog: Dialog) {
        // Only on API 21 and later, and only when both activity and window exist; with no compat
        // controller the window's controller is set to null.
        if (androidOSProvider.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            activity?.let { activity ->
                dialog.window?.let { window ->
                    window.setMediaController(MediaControllerCompat.getMediaController(activity)?.mediaController as? MediaController)
                }
            }
        }
    }

    /**
     * Both getters read the selector on each access, so they always reflect its latest state.
     */
    private val dataSource: ZappingList
        get() = zappingFacade.getCastSelector().state

    private val currentStream: ZappingItem?
        get() = zappingFacade.getCastSelector().currentStream

    private val adapterOffset: Int
        get() = streamAdapter?.startPosition ?: 0

    /**
     * Reduces the layout manager's a2() value modulo the current item count and, if that differs
     * from the current channel index, calls m1 with startPosition plus that index: startPosition
     * 500 and index 4 give 504. The count comes from the property, not the parameter.
     */
    private fun syncScrollPosition(recyclerView: RecyclerView, adapter: FullCastControllerAdapter, dataSource: ZappingList) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val offset = layoutManager.a2()

        // The item count is taken from the selector's current state, not from the passed data source
        val count = this.dataSource.count
        if (count > 0) {
            val index = offset % count

            // With an empty selector state the adapter keeps its old data source.
            adapter.setZappingDataSource(dataSource)
            if (index != currentChannelIndex) {
                val newTargetPosition = adapter.startPosition + currentChannelIndex
                recyclerView.m1(newTargetPosition)
                adapter.resetScrollState()
            }
        }
    }

    /**
     * Does nothing while scrollPosition is null; the adapter tells updates apart by payload type,
     * and a null payload makes RecyclerView rebind the whole item.
     */
    private fun notifyCurrentItemChanged(payload: Any?) {
        scrollPosition?.let {
            streamAdapter?.notifyItemChanged(it, payload)
        }
    }

    private fun notifyProgramChanged() {
        scrollPosition?.let {
            // The program is sent only when one exists at scrollPosition.
            programAtPosition?.let { data ->
                streamAdapter?.notifyItemChanged(it, data)
            }
        }
    }

    private val currentChannelIndex: Int
        get() {
            val data = currentStream?.programBaseInfo
            return dataSource.indexOfChannelId(data?.cid)
        }

    /**
     * Uses the same modulo mapping as the scroll listener and gives null for an empty list or a
     * null scrollPosition.
     */
    private val programAtPosition: ProgramBaseInfo?
        get() = scrollPosition?.let {
            val count = dataSource.count
            if (count == 0) return null

            dataSource.getItem(it % count)
        }?.programBaseInfo

    /**
     * Null when L7() returns null or holds no recycler with this id.
     */
    private val firstVisiblePosition: Int?
        get() = L7()?.findViewById<RecyclerView>(ViewIds.castControllerDialogRecycler)?.let {
            (it.layoutManager as LinearLayoutManager)
                    .a2()
        }

    /**
     * Null when the recycler is missing or holds another adapter type, so every streamAdapter?.
     * call then does nothing.
     */
    private val streamAdapter: FullCastControllerAdapter?
        get() = L7()?.findViewById<RecyclerView>(ViewIds.castControllerDialogRecycler)?.adapter as? FullCastControllerAdapter

    private fun showToastResource(messageResourceId: Int, duration: Int) {
        toastProvider.show(messageResourceId, duration)
    }

    private fun showToastMessage(message: String, duration: Int) {
        toastProvider.show(message, duration)
    }

    override fun N7(savedInstanceState: Bundle?): Dialog {

        // Injection runs only while pinPresenter is null, so a later N7 call does not inject
        // again.
        if (pinPresenter == null) {
            registerWithActivity()
        }

        val dialog = Dialog(requireContext(), R.style.OverlayDialog)
        dialog.setContentView(R.layout.dialog_cast_full_controller_container)

        attachMediaController(dialog)

        val recyclerView: RecyclerView? = dialog.findViewById(ViewIds.castControllerDialogRecycler)
        // Without the recycler the dialog is returned with no list and no selector listener, but
        // the dismiss listener is still set.
        if (recyclerView != null) {
            val adapter = FullCastControllerAdapter(
                    zappingDataSource = dataSource,
                    cardWidth = b_2.d(recyclerView.context, R.color.nuance10_60_alpha),
                    programBaseInfoMapper = programBaseInfoMapper,
                    castDeviceName = currentTitle,
                    recordingPresenterProvider = mobileRecordingPresenterProvider,
                    zapiImageUrlFactory = zapiImageUrlFactory,
                    toastProvider = toastProvider)

            adapter.setRecordingListener(this)

            val layoutParams = recyclerView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {

                // Offsets the list by the toolbar's height, or 0 when the activity or toolbar is
                // missing.
                layoutParams.topMargin = activity
                        ?.findViewById<Toolbar>(ViewIds.toolbar)
                        ?.height ?: 0
            }

            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = adapter
            u_2().b(recyclerView)
            recyclerView.l(scrollListener)

            // Starts on the current channel: startPosition 1000 and channel index 2 give 1002.
            targetPosition = adapterOffset + currentChannelIndex
            recyclerView.m1(targetPosition)

            // Both callbacks resync the list created here; onStreamChanged passes the property,
            // that is the selector's current state.
            zappingFacade.getCastSelector().setListener(object : PlayerDataSourceSelector.SelectorListener {
                override fun onStateChanged(dataSource: ZappingList) {
                    syncScrollPosition(recyclerView, adapter, dataSource)
                }

                override fun onStreamChanged(currentStream: ZappingItem) {
                    syncScrollPosition(recyclerView, adapter, dataSource)
                }
            })
        }

        // Clearing the listener on dismiss keeps the selector from calling into this dialog's list
        // afterwards.
        dialog.setOnDismissListener { zappingFacade.getCastSelector().setListener(null) }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun stopPresenter() {
        pinPresenter?.stop()
    }

    fun pausePresenter() {
        pinPresenter?.pause()
    }

    fun scrollToTargetPosition() {
        // Returns silently when the list is not present.
        val recyclerView: RecyclerView = L7()?.findViewById(ViewIds.castControllerDialogRecycler) ?: return

        pendingScroll = true
        skipSnap = false
        recyclerView.u1(targetPosition)
        // scrollPosition is set before the scroll settles, so payloads sent meanwhile already
        // target the destination item.
        scrollPosition = targetPosition
    }

    override fun onStart() {
        super.onStart()
        // Resends the pin presenter to the current item and pushes the provider's current pin
        // input state.
        notifyCurrentItemChanged(pinPresenter)
        applyPinInputState(pinInputStateProvider.state)
    }

    fun setFooterState(newFooterState: NormalizedAdCues?) {
        footerState = newFooterState
        // A null footer is still sent, which rebinds the whole current item.
        notifyCurrentItemChanged(footerState)
    }

    fun setOverlayState(newState: ViewProgress?) {
        overlayState = newState
        // Skipped overlays stay stored and the show listener replays them, ignoring skipSnap and
        // the lock.
        if (overlayState != null && !skipSnap) {
            if (pinPresenter?.isLocked == true) return
            notifyCurrentItemChanged(overlayState)
        }
    }

    fun applyPinInputState(pinInputState: PinInputState) {
        // Does nothing while pinPresenter is null.
        pinPresenter?.updateInputState(pinInputState)
    }

    fun setPinInputState(pinInputState: PinEntryListener?) {
        this.pinInputState = pinInputState
    }

    fun setSeriesOptions(value: PlayerControlButtonViewState) {
        this.seriesOptions = value
        notifyCurrentItemChanged(seriesOptions)
    }

    fun setRecordingOptions(value: PlayerControlStreamInfoViewState) {
        this.recordingOptions = value
        // Clears skipSnap, so overlay updates reach the current item again.
        skipSnap = false
        // The title is used as castDeviceName when N7 next builds the adapter; a null title
        // becomes an empty string.
        currentTitle = value.title ?: ""

        notifyCurrentItemChanged(recordingOptions)
    }

    fun setTouchListener(touchListener: View.OnTouchListener?) {
        // Only stored; V7 hands it to the adapter.
        this.touchListener = touchListener
    }

    override fun V7(dialog: Dialog, style: Int) {
        // If the adapter does not exist yet these calls do nothing; the dismiss callback closes
        // this dialog.
        streamAdapter?.setTouchListener(touchListener)
        streamAdapter?.setDismissCallback {
            dialog.dismiss()
        }
        // Passes the stored wrapper, so close actions still go to I7().
        streamAdapter?.setActionListener(actionCallback)

        // Item states set before the dialog was visible are replayed on the first visible position,
        // or, while the list is not laid out yet, on the position it was scrolled to.
        dialog.setOnShowListener {
            scrollPosition = firstVisiblePosition?.takeIf { it != RecyclerView.NO_POSITION } ?: targetPosition
            notifyProgramChanged()
            notifyCurrentItemChanged(recordingOptions)
            notifyCurrentItemChanged(seriesOptions)
            overlayState?.let { notifyCurrentItemChanged(it) }
            notifyCurrentItemChanged(pinPresenter)
            footerState?.let { notifyCurrentItemChanged(it) }
        }
    }

    /**
     * [CastControllerCallbacks] implementation
     */
    override fun showOkDialog(messageResId: Int) {
        alertDialogProvider.showDialogWithButton(messageResId, R.string.ok)
    }

    override fun showUndoMessage(message: String, onUndoCallback: () -> Unit) {
        // The undo callback runs only if the snackbar helper invokes its action.
        snackBarProvider.showUndoSnackbar(message) { onUndoCallback() }
    }

    override fun showUnknownError() {
        showToastResource(R.string.unknown_error, Toast.LENGTH_SHORT)
    }

    override fun showNoAvailableRecorders() {
        showToastResource(R.string.local_recordings_error_no_available_recorders, Toast.LENGTH_SHORT)
    }

    /**
     * The title and channel name are not part of the shown message.
     */
    override fun showSeriesRecordingCanceled(programTitle: String, channelName: String) {
        showToastResource(R.string.series_recording_canceled, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistTooLarge() {
        showToastResource(R.string.playlist_too_large, Toast.LENGTH_SHORT)
    }

    override fun showStopRecording() {
        showToastResource(R.string.local_recordings_stop_recording, Toast.LENGTH_SHORT)
    }

    override fun showStopRecordingFailed() {
        showToastResource(R.string.local_recordings_stop_recording_failed, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistTooLargeLong() {
        // Same text as showPlaylistTooLarge, shown for a long duration.
        showToastResource(R.string.playlist_too_large, Toast.LENGTH_LONG)
    }

    override fun showRemoveConfirmation(onConfirmCallback: () -> Unit) {
        // The confirm callback runs whenever the dialog calls this listener, whichever button,
        // unlike the add-to-recordings dialog below.
        alertDialogProvider.showRemoveCurrentlyPlayingDialog { _, _ -> onConfirmCallback() }
    }

    override fun showMessage(message: String) {
        showToastMessage(message, Toast.LENGTH_SHORT)
    }

    override fun showAddToRecordingsConfirmation(mode: Int, programTitle: String, onConfirmCallback: () -> Unit) {
        alertDialogProvider.showAddToRecordingsDialog(mode, programTitle) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onConfirmCallback()
            }
        }
    }

    override fun showRecorderFull() {
        showToastResource(R.string.local_recordings_error_recorder_full, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistError() {
        // showPlaylistError, showPlaylistFailed and showPlaylistProblem all show the same message.
        showToastResource(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistFailed() {
        showToastResource(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showRecordingRemoved(recordingInfo: RecordingInfo?) {
        // With a recording the removal gets an undelete snackbar; without one only a
        // playlist-removal toast is shown.
        if (recordingInfo != null) {
            snackBarProvider.showUndeleteHint(recordingInfo)
        } else {
            showToastResource(R.string.removed_from_playlist, Toast.LENGTH_SHORT)
        }
    }

    override fun showAddedToPlaylist(programTitle: String, episodeTitle: String) {
        showToastResource(R.string.added_to_playlist, Toast.LENGTH_SHORT)
    }

    override fun showSeriesRecordingActivated(programTitle: String, episodeTitle: String, channelName: String) {
        showToastResource(R.string.series_recording_activated, Toast.LENGTH_SHORT)
    }

    override fun showPlaylistProblem() {
        showToastResource(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun showScheduleRecording() {
        showToastResource(R.string.local_recordings_schedule_recording, Toast.LENGTH_SHORT)
    }

    override fun showRecorderOverscheduled() {
        showToastResource(R.string.local_recordings_error_recorder_overscheduled, Toast.LENGTH_SHORT)
    }

    override fun showRecordFailed() {
        showToastResource(R.string.local_recordings_error_generic_fail_to_record, Toast.LENGTH_SHORT)
    }
}
