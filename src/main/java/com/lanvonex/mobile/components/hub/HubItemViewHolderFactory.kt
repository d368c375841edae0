/*
 * Turns a hub view type into a view holder, inflating that type's layout against the parent
 * without attaching it, since RecyclerView adds the view itself. Carousel and marquee holders
 * share the time progress and recording providers and the date formatter; each also gets its own
 * presenter factory. Ad holders get only the ad manager provider. The when is an expression over
 * the enum, so a new ViewType will not compile until it has a branch here.
 */
package com.lanvonex.mobile.components.hub

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sak.player.R
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.carousel.CarouselViewHolder
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenterFactory
import adview.AdViewHolder
import viewholder.BaseHubViewHolder
import mm.a_2
import ads.ui.PublisherAdManager
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter

class HubItemViewHolderFactory(
    private val liveProgressTimeViewPresenterProvider: a_2<TimeProgressPresenter>,
    private val recordingStatusLiveIconViewPresenterProvider: a_2<RecordingPresenter>,
    private val dateFormatHelper: ProgramDateFormatter,
    private val teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory,
    private val marqueePresenterFactory: MarqueePresenterFactory,
    private val adViewBuilderProvider: a_2<PublisherAdManager>
) {
    fun createViewHolder(parent: ViewGroup, hubItemViewType: HubAdapter.ViewTypes.ViewType): BaseHubViewHolder =
        when (hubItemViewType) {
            HubAdapter.ViewTypes.ViewType.CAROUSEL ->
                CarouselViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.carousel_view, parent, false),
                    liveProgressTimeViewPresenterProvider,
                    recordingStatusLiveIconViewPresenterProvider,
                    dateFormatHelper,
                    teaserCollectionPresenterFactory
                )
            HubAdapter.ViewTypes.ViewType.MARQUEE ->
                MarqueeViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.fragment_marquee, parent, false),
                    liveProgressTimeViewPresenterProvider,
                    recordingStatusLiveIconViewPresenterProvider,
                    dateFormatHelper,
                    marqueePresenterFactory
                )
            HubAdapter.ViewTypes.ViewType.AD ->
                AdViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.hub_ad_view, parent, false),
                    adViewBuilderProvider
                )
        }
}
