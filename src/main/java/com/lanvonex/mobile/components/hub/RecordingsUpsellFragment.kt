/*
 * Shows the recordings upsell screen and forwards taps on its button to the host activity, which
 * must implement RecordingsUpsellListener. The listener is held from onAttach to onDetach, so a
 * tap outside that span does nothing. A configuration change re-inflates the layout into the
 * existing root view, and the button is bound again after every inflation.
 */
package com.lanvonex.mobile.components.hub

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.sak.player.R
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.models.DrawerItem
import app.vod.orderoptions.FragmentComponent

class RecordingsUpsellFragment : BaseFragment() {

    private var listener: RecordingsUpsellListener? = null

    override fun getScreenTrackingObject(): Tracking.TrackingObject = Tracking.Screen.RecordingsUpsell

    override val drawerItem: DrawerItem
        get() = DrawerItem.UPSELL_RECORDINGS

    interface RecordingsUpsellListener {
        fun onUpsellCtaClicked()
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement
        // RecordingsUpsellListener.
        listener = context as RecordingsUpsellListener
    }

    override fun getLayoutResId(): Int = R.layout.fragment_recordings_upsell

    override fun getTitleResId(): Int = R.string.playlist

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindUpsellButton()
    }

    /**
     * Rebuilds the layout in place instead of recreating the fragment; the fresh button has no
     * click handler until bindUpsellButton runs again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (view as? ViewGroup)?.let { group ->
            group.removeAllViewsInLayout()
            layoutInflater.inflate(getLayoutResId(), group, true)
            bindUpsellButton()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Does nothing when there is no view or the layout has no upsellCta button.
     */
    private fun bindUpsellButton() {
        view?.findViewById<Button>(R.id.upsellCta)?.setOnClickListener {
            listener?.onUpsellCtaClicked()
        }
    }

    companion object {
        fun newInstance() = RecordingsUpsellFragment()
    }
}
