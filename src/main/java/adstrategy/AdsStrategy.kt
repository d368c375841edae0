package adstrategy

/** How the device shows ads (AppModule.provideAdsProvider picks one). */
interface AdsStrategy
