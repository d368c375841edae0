package adstrategy

/** Ads as most devices show them. */
class DefaultAdsStrategy : AdsStrategy
