package adstrategy

import android.content.Context

/** Ads on tablets. */
class FeatureAdsStrategy(private val context: Context) : AdsStrategy
