package com.lanvonex.core.util

/** The image sizes under the name that the player controls' Java code reads them by. */
object ImageSizes {
    @JvmField
    val DETAIL_HIGH = ImageSize.DETAIL_HIGH
}
