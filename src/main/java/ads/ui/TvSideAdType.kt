/*
 * Ad type whose serialized form comes from AdStyle.TV_SIDE_AD.
 */
package ads.ui

import com.lanvonex.core.model.AdStyle

object TvSideAdType : AdType(AdStyle.TV_SIDE_AD.serialized)
