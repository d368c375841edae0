/*
 * Inflates a one-label toggle layout and sends each tap on that label to a presenter, picking the
 * call by the label's current text. The media-app string leads to onMediaAppClicked and any other
 * text leads to onListClicked. The attached presenter can switch the label with showListLabel or
 * showMediaAppLabel, and onContentTypeSelected passes a chosen type on to the optional external
 * listener. setPresenter must run before any tap or detach, because both read the lateinit
 * presenter.
 */
package com.lanvonex.mobile.components.hub.toggle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sak.player.R
import com.lanvonex.core.component.hub.hubcontent.HubContentType
import hubtoggle.HubToggleSelectionListener
import hubtoggle.HubToggleView
import hubtoggle.MediaBottomSheetContract
import app.config2.ViewIds

class HubToggleSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HubToggleView {
    /**
     * Assigned only in setPresenter; a tap or a detach before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MediaBottomSheetContract
    /**
     * Optional receiver of content-type changes; onDetachedFromWindow sets it to null, so later
     * selections reach no one.
     */
    var toggleSwitchViewSelectionListener: HubToggleSelectionListener? = null

    init {
        inflate(context, R.layout.hub_toggle_switch, this)
        findViewById<TextView>(ViewIds.toggleSwitchText).setOnClickListener {
            onToggleClick(this, context, it)
        }
    }

    override fun onContentTypeSelected(type: HubContentType) {
        toggleSwitchViewSelectionListener?.onContentTypeChanged(type)
    }

    private fun onToggleClick(toggleView: HubToggleSwitchView, context: Context, view: View) {
        // Compares the shown text with the resource string, so the label text is the only toggle
        // state; any text that is not the media-app string, the list label included, falls through
        // to onListClicked.
        if (toggleView.findViewById<TextView>(ViewIds.toggleSwitchText).text == context.getString(R.string.ic_z_media_app)) {
            toggleView.presenter.onMediaAppClicked()
        } else {
            toggleView.presenter.onListClicked()
        }
    }

    override fun showListLabel() {
        findViewById<TextView>(ViewIds.toggleSwitchText)?.setText(R.string.ic_z_list)
    }

    override fun showMediaAppLabel() {
        findViewById<TextView>(ViewIds.toggleSwitchText)?.setText(R.string.ic_z_media_app)
    }

    fun hideContent() {
        // Hides the inner container, not this FrameLayout, so the view keeps its place in the
        // parent hierarchy.
        findViewById<ConstraintLayout>(ViewIds.toggleSwitchContainer).visibility = GONE
    }

    fun showContent() {
        findViewById<ConstraintLayout>(ViewIds.toggleSwitchContainer).visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter is detached before the listener is cleared, and only after the superclass
        // has finished its own detach work.
        presenter.detach()
        toggleSwitchViewSelectionListener = null
    }

    fun setPresenter(hubToggleSwitchPresenter: MediaBottomSheetContract) {
        presenter = hubToggleSwitchPresenter
        presenter.attachView(this)
    }
}
