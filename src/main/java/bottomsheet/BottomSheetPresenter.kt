/*
 * Connects a bottom sheet's data to a BottomSheetView that may or may not be attached. attachView
 * and detachView set the only view reference, and every later call reaches the view through a
 * null-safe call, so nothing happens before attach or after detach. The data type decides where
 * selections go: program and episode data produce callbacks, and AVOD data is handled only when a
 * header is updated.
 */
package bottomsheet

import com.lanvonex.core.model.AvodBottomSheetData
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetView
import recording.RecordingViewState

class BottomSheetPresenter {
    private var view: BottomSheetView? = null

    private var data: BottomSheetData? = null
    private var actions: List<RecordingViewState.RecordingAction> = emptyList()

    fun attachView(view: BottomSheetView) {
        this.view = view
    }

    fun detachView() {
        this.view = null
    }

    fun dispatchAction(data: BottomSheetData?, action: RecordingViewState.RecordingAction) {
        when (data) {
            // Null and AVOD data are ignored here, so an action chosen on an AVOD sheet reaches no
            // callback.
            null -> {}
            is ProgramBottomSheetData -> view?.onProgramActionSelected(data, action)
            is AvodBottomSheetData -> {}
            is EpisodeBottomSheetData -> view?.onEpisodeActionSelected(data, action)
        }
    }

    fun updateHeader(data: BottomSheetData?) {
        // Null data matches no branch, so the view gets no callback.
        when (data) {
            is ProgramBottomSheetData -> {
                val teaser = data.programTeaser
                view?.onRecordingActionSelected(teaser.programId, teaser.channelId)
            }

            is AvodBottomSheetData -> view?.onAvodVideoSelected(data.avodTeaser.video)
            is EpisodeBottomSheetData -> {
                data.episodeViewState.apply {
                    view?.onRecordingActionSelected(programId(), channelId())
                }
            }
        }
    }

    fun setActionItems(actions: List<RecordingViewState.RecordingAction>) {
        this.actions = actions

        // The divider is shown only when there is at least one action, for example one action
        // shows it and an empty list hides it.
        if (actions.isEmpty()) view?.hideDivider() else view?.showDivider()
    }

    fun bind(data: BottomSheetData?) {
        this.data = data

        // Null data is still stored above but leaves the current logo, title and episode title on
        // screen, because no hide call is made.
        data?.apply {
            channelLogo?.let { view?.setChannelLogo(it) } ?: view?.hideChannelLogo()
            // A blank title such as a string of spaces is hidden, while logo and episode title are
            // only checked for null.
            title?.takeIf { it.isNotBlank() }?.let { view?.setTitle(it) } ?: view?.hideTitle()
            episodeTitle?.let { view?.setEpisodeTitle(it) } ?: view?.hideEpisodeTitle()
        }
    }
}
