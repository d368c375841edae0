package adstrategy

import android.content.Context

/** Ads on devices with Amazon's quirks. */
class QuirksAdsStrategy(private val context: Context) : AdsStrategy
