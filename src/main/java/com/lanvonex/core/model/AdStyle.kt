package com.lanvonex.core.model

/**
 * The ad slots the ZAPI ads endpoint serves, each with the style name it is requested by.
 */
enum class AdStyle(val serialized: String) {
    BRANDING_DAY("branding_day"),
    INTERSTITIAL("interstitial"),
    MOBILE_BANNER("mobile_banner"),
    MOBILE_BILLBOARD("mobile_billboard"),
    MOBILE_MEDRECT("mobile_medrect"),
    TV_SIDE_AD("tv_side_ad")
}
