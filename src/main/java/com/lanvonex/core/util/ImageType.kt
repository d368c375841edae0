package com.lanvonex.core.util

/** The kind of image asked from the image service for a token. */
enum class ImageType {
    ORIGINAL,
    POSTER,
    EXTERNAL_APP_PROMO_WIDE,
    EXTERNAL_APP_PROMO_SQUARE
}
