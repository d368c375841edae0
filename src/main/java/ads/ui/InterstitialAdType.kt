package ads.ui

import com.lanvonex.core.model.AdStyle

/**
 * The interstitial that the main screen shows at the start (AdPresenter's ad), under its AdStyle name.
 */
object InterstitialAdType : AdType(AdStyle.INTERSTITIAL.serialized)
