package com.lanvonex.mobile.components.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.annotation.IdRes
import app.config2.BasePresenter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sak.player.R
import presenter.PresenterRegistry

class AudioSubtitleBottomSheet : BottomSheetDialogFragment(), PresenterRegistry {

    /**
     * Holds one presenter; registering again replaces the previous one.
     */
    private var presenterLifecycle: BasePresenter? = null

    override fun register(presenterLifecycle: BasePresenter) {
        this.presenterLifecycle = presenterLifecycle
    }

    fun createRadioButton(
        label: String,
        checked: Boolean,
        root: ViewGroup,
        trackId: Int
    ): RadioButton {
        val inflater = LayoutInflater.from(context)
        val radioButtonView = inflater
            .inflate(R.layout.media_track_item, root, false) as RadioButton
        radioButtonView.text = label
        radioButtonView.isChecked = checked
        // The track id becomes the view id, so a RadioGroup checked-change listener receives it as
        // checkedId. Ids must be unique within one group.
        radioButtonView.id = trackId
        return radioButtonView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.audio_subtitle_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so presenter lookups through getCachedView can find views. Nothing
        // happens if no presenter was registered.
        presenterLifecycle?.onViewCreated(null)
    }

    val viewsById = mutableMapOf<Int, View?>()

    fun clearViewCache() {
        viewsById.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from a destroyed hierarchy must not be returned after the view is recreated.
        clearViewCache()
        presenterLifecycle?.onDetach()
    }

    /**
     * Returns the view for a given View ID, looking it up in the fragment's view on first use.
     * A found view is cached, so the next call returns quickly.
     *
     * @param viewId The resource ID of the view.
     * @return View? The found view, or null if not found.
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        // Check if we already have the view cached.
        viewsById[viewId]?.let { return it }

        // If not cached, attempt to find the view using the current fragment's view.
        val foundView = getView()?.findViewById<View>(viewId)

        // If the view is found, cache it and return it. Otherwise, return null.
        return foundView?.also { viewsById[viewId] = it }
    }
}
