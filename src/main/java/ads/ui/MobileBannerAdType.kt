/*
 * Ad type whose serialized form comes from AdStyle.MOBILE_BANNER.
 */
package ads.ui

import com.lanvonex.core.model.AdStyle

object MobileBannerAdType : AdType(AdStyle.MOBILE_BANNER.serialized)
