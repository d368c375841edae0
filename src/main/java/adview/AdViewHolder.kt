/*
 * Shows one hub row's ad: bind keeps the row's state and replaces the container's content with the
 * ad view loaded for it, and unbind empties the container and drops the state.
 */
package adview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.ui.HubAdType
import ads.ui.PublisherAdManager
import com.lanvonex.core.component.hub.item.AdViewState
import com.sak.player.R
import mm.a_2
import viewholder.BaseHubViewHolder

/**
 * A hub row that shows an ad: each bind loads the row's ad into its container.
 */
class AdViewHolder(
    itemView: View,
    private val adViewBuilderProvider: a_2<PublisherAdManager>
) : BaseHubViewHolder(itemView) {

    private val adContainer: FrameLayout = itemView.findViewById(R.id.adContainer)
    private var adViewState: AdViewState? = null

    /**
     * Empty before the first bind and after unbind.
     */
    override val collectionId: String
        get() = adViewState?.id.orEmpty()

    fun bind(adViewState: AdViewState) {
        this.adViewState = adViewState
        adContainer.removeAllViews()
        val adView = adViewBuilderProvider.get()
            .setVisibilityFlags(true, true)
            .loadAd(HubAdType, adViewState.ad)
        (adView.parent as? ViewGroup)?.removeView(adView)
        adContainer.addView(adView)
    }

    override fun getFirstVisiblePosition(): Int = 0

    override fun unbind() {
        adContainer.removeAllViews()
        adViewState = null
    }
}
