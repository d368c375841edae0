/*
 * Ad type whose serialized form comes from AdStyle.BRANDING_DAY.
 */
package ads.ui

import com.lanvonex.core.model.AdStyle

object BrandingDayAdType : AdType(AdStyle.BRANDING_DAY.serialized)
