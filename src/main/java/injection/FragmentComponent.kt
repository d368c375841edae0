/*
 * Declares the injection scope for the main screen's fragments. Each inject method fills the
 * injectable fields of one fragment or dialog type, while each plus method opens a child scope for
 * a hub or series screen, built from that screen's module.
 */
package injection

import app.drilldown.DrillDownFragment
import com.lanvonex.mobile.components.hub.HubComponent
import com.lanvonex.mobile.components.hub.HubModule
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.guide.GuideFragment
import com.lanvonex.mobile.components.guide.GuideTabsFragment
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.components.hub.RecordingsUpsellFragment
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import externalapp.ExternalAppDialogFragment
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import app.vod.series.VodSeriesDetailFragment
import com.lanvonex.mobile.components.detail.DetailFragment
import app.search.SearchResultsFragment

/**
 * The injection scope of the main screen's fragments; a hub screen gets its own scope from it.
 */
interface FragmentComponent {
    /**
     * Opens a hub screen's scope from the given HubModule; the returned HubComponent then serves
     * that screen.
     */
    fun plus(hubModule: HubModule): HubComponent
    fun inject(hubContentFragment: HubContentFragment)
    fun inject(bottomSheetFragment: BottomSheetFragment)
    fun inject(externalAppDialogFragment: ExternalAppDialogFragment)
    fun inject(recordingsUpsellFragment: RecordingsUpsellFragment)
    fun inject(drillDownFragment: DrillDownFragment)
    fun inject(guideTabsFragment: GuideTabsFragment)
    fun inject(guideFragment: GuideFragment)
    fun inject(mobilePlayerFragment: MobilePlayerFragment)
    fun inject(vodMovieDetailFragment: VodMovieDetailFragment)
    fun inject(vodSeriesDetailFragment: VodSeriesDetailFragment)
    fun inject(detailFragment: DetailFragment)
    fun inject(searchResultsFragment: SearchResultsFragment)
    fun inject(shopWebViewFragment: shop.ShopWebViewFragment)
    /**
     * Opens a series screen's scope from its SeriesModule.
     */
    fun plus(seriesModule: com.lanvonex.core.component.hub.series.SeriesModule): app.hub.series.SeriesComponent
    fun inject(fullCastControllerDialogFragment: com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment)
    /**
     * Also takes a SeasonEvents object, which is not a fragment.
     */
    fun inject(seasonEvents: season.SeasonEvents)
}
