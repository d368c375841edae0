package com.lanvonex.mobile.fragments

import android.view.View
import com.lanvonex.core.tracking.Tracking
import com.sak.player.R
import injection.FragmentComponent

/**
 * A details screen shown over the app (in DetailsActivity): injected through [injectComponent],
 * tracked as [getTrackingObject], with a loading indicator of its own.
 */
abstract class OverlayFragment : BaseFragment() {

    /** What the host hears from an overlay. */
    interface Listener {
        fun onDetailsDismissed()
    }

    abstract fun getTrackingObject(): Tracking.TrackingObject

    abstract fun injectComponent(fragmentComponent: FragmentComponent)

    /** Whether the overlay covers the whole screen. */
    open fun isFullScreen(): Boolean = true

    override fun injectDependencies(fragmentComponent: FragmentComponent) = injectComponent(fragmentComponent)

    override fun getScreenTrackingObject(): Tracking.TrackingObject? = getTrackingObject()

    /** Shows the layout's loading indicator (R.id.overlay_loading), where it has one. */
    protected fun showLoadingIndicator() {
        view?.findViewById<View>(R.id.overlay_loading)?.visibility = View.VISIBLE
    }
}
