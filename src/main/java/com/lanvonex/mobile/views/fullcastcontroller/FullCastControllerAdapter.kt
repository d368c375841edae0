/*
 * Feeds FullCastControllerView cards from a ZappingList as a wrapping carousel. With more than one
 * item the count reported is Int.MAX_VALUE, and each position is mapped back with position %
 * count. Every holder gets its own ProgramDetailFragment from the provider as its recording
 * presenter: attached on a full bind and detached on recycle. A bind with payloads updates only
 * the state types it finds, one card at a time. Listeners given to the setters reach cards only at
 * their next full bind.
 */
package com.lanvonex.mobile.views.fullcastcontroller

import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import youthpin.YouthPinPresenter

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.core.views.ViewProgress
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.views.YouthPinProtectionView
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory

import playercontrol.PlayerControlButtonViewState
import playercontrol.PlayerControlStreamInfoViewState

import app.config2.ViewIds
import app.injection.ZapiImageUrlFactory

import javax.inject.Provider

import program.detail.ProgramDetailFragment
import recording.RecordingListener

import toast.ToastProvider

import zapping.datasources.ZappingList

class FullCastControllerAdapter(
        private var zappingDataSource: ZappingList,
        private val cardWidth: Int,
        private val programBaseInfoMapper: StreamInfoViewStateFactory,
        private val castDeviceName: CharSequence,
        private val recordingPresenterProvider: Provider<ProgramDetailFragment>,
        private val zapiImageUrlFactory: ZapiImageUrlFactory,
        private val toastProvider : ToastProvider
) : RecyclerView.Adapter<FullCastControllerAdapter.FullCastItemViewHolder>() {

    private var touchListener: View.OnTouchListener? = null
    private var dismissCallback: (() -> Unit)? = null
    private var actionListener: ((PlayerAction) -> Unit)? = null
    private var recordingListener: RecordingListener? = null
    private var youthPinView: YouthPinProtectionView? = null

    /*
     * Base for the start position. It is floored to the nearest multiple of the
     * item count so that the correct item is bound at the start position.
     */
    private val maxItemCount = 1_073_741_823

    /**
     * Example: count=10 gives 1_073_741_823 % 10 = 3, so start is 1_073_741_820, and 1_073_741_820
     * % 10 = 0 binds item 0. With count=3 the remainder is 0, so start is 1_073_741_823 and item 0
     * is bound there.
     */
    val startPosition: Int get() {
        val count = zappingDataSource.count
        // in the case of <=1 item itemCount doesn't return Int.MAX_VALUE so startPosition=0
        return if (count > 1) maxItemCount - maxItemCount % count else 0
    }

    /**
     * With zero items itemCount is 0, so this is never called and the modulo cannot divide by
     * zero.
     */
    override fun onBindViewHolder(holder: FullCastItemViewHolder, position: Int) {
        holder.recordingPresenter.setButtonControls(holder.cardView)
        // A null item leaves stream info and the presenter untouched, but the listeners are still
        // set below.
        zappingDataSource.getItem(position % zappingDataSource.count)?.let { listItem ->
            holder.cardView.setStreamInfoViewState(createStreamInfo(listItem.programBaseInfo))
            holder.recordingPresenter.attachView(recordingListener)
            holder.recordingPresenter.setProgramBaseInfo(listItem.programBaseInfo)
        }
        holder.cardView.setListeners(actionListener, touchListener, dismissCallback, createTrackingAction(holder))
    }

    override fun onBindViewHolder(holder: FullCastItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full bind through super. Payloads of types not listed below are
        // ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val cardView = holder.cardView
            payloads.forEach { payload ->
                when (payload) {
                    is NormalizedAdCues -> cardView.setNormalizedAdCues(payload)
                    is ViewProgress -> cardView.setProgressViewState(payload)
                    is PlayerControlButtonViewState -> cardView.setButtonViewState(payload)
                    is PlayerControlStreamInfoViewState -> cardView.updateStreamInfo(payload)
                    is PlayerActionHolder -> cardView.setPlayerActionListener(payload.listener)
                    is ProgramBaseInfo -> {
                        cardView.updateStreamInfo(createStreamInfo(payload))
                        holder.recordingPresenter.setProgramBaseInfo(payload)
                    }
                    is YouthPinPresenter -> {
                        // The card that held the PIN view before is hidden and cut from its
                        // presenter first, so only the most recent card holds the presenter.
                        youthPinView?.hide()
                        youthPinView?.youthPinPresenter = null

                        // If the card has no such view, youthPinView stays null, yet
                        // payload.start() still runs.
                        youthPinView = cardView.findViewById<View>(ViewIds.youthPinProtectionView) as YouthPinProtectionView?
                        youthPinView?.toastProvider = toastProvider
                        youthPinView?.youthPinPresenter = payload
                        payload.start()
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        val count = zappingDataSource.count
        // 0 or 1 items are reported as they are, so a single item does not wrap.
        return if(count > 1) Int.MAX_VALUE else count
    }

    fun setTouchListener(touchListener: View.OnTouchListener?) {
        this.touchListener = touchListener
    }

    fun setActionListener(actionListener: ((PlayerAction) -> Unit)?) {
        this.actionListener = actionListener
    }

    fun setDismissCallback(dismissCallback: (() -> Unit)?) {
        this.dismissCallback = dismissCallback
    }

    fun setRecordingListener(recordingListener: RecordingListener?) {
        this.recordingListener = recordingListener
    }

    /** The list jumped to the current channel's copy: its cards are bound afresh there. */
    fun resetScrollState() {
        notifyDataSetChanged()
    }

    fun setZappingDataSource(zappingDataSource: ZappingList) {
        // Assigning the same list again skips the full rebind.
        if (this.zappingDataSource == zappingDataSource) {
            return
        }
        this.zappingDataSource = zappingDataSource

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullCastItemViewHolder {
        // Every new holder creates a fresh card and gets a new presenter from the provider.
        return FullCastItemViewHolder(FullCastControllerView(parent.context), recordingPresenterProvider)
    }

    override fun onViewRecycled(holder: FullCastItemViewHolder) {
        super.onViewRecycled(holder)
        // Clears the callbacks so a recycled card cannot trigger the actions of its last position,
        // then detaches the presenter.
        holder.cardView.setListeners(null, null, null, null)
        holder.recordingPresenter.detach()
    }

    private fun createStreamInfo(programBaseInfo: ProgramBaseInfo): PlayerControlStreamInfoViewState {
        val imageToken = buildImageUrl(programBaseInfo)
        // A null image URL gives a null imageUrl in the card state.
        val imageUri = if (imageToken != null) Uri.parse(imageToken) else null
        // The mapper's state is copied with the cast-specific fields replaced. maxWidth comes from
        // cardWidth.
        return programBaseInfoMapper.createStreamInfoViewState(programBaseInfo, false).copy(imageUrl = imageUri, displayHandle = true, castDeviceName = castDeviceName, maxWidth = cardWidth)
    }

    private fun buildImageUrl(programBaseInfo: ProgramBaseInfo): String? {
        val imageUrl = zapiImageUrlFactory.createImageUrl(programBaseInfo.imageToken)
        return imageUrl
    }

    private fun createTrackingAction(holder: FullCastItemViewHolder): () -> Unit {
        // The card's record button: it captures the holder, so the record action (with its
        // tracking screen) goes through whichever presenter that holder owns when invoked.
        return {
            holder.recordingPresenter.onRecordClicked(Tracking.Screen.FULL_CAST_CONTROLLER.value)
        }
    }

    class FullCastItemViewHolder(itemView: View, recordingPresenterProvider: Provider<ProgramDetailFragment>) : RecyclerView.ViewHolder(itemView) {
        val cardView: FullCastControllerView = itemView as FullCastControllerView
        /**
         * The presenter stays with the holder through rebinds. Only attach, detach and the program
         * info change.
         */
        val recordingPresenter: ProgramDetailFragment = recordingPresenterProvider.get()
    }

    /**
     * Wrapping the listener lets even a null listener be sent as a payload and matched by type in
     * the payload bind.
     */
    class PlayerActionHolder(val listener: ((PlayerAction) -> Unit)?)
}
