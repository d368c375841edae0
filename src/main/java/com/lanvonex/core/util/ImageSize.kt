package com.lanvonex.core.util

/** The pixel size asked from the image service; ORIGINAL asks for the image as stored. */
enum class ImageSize(val width: Int, val height: Int) {
    ORIGINAL(0, 0),
    DETAIL_LOW(640, 360),
    DETAIL_HIGH(1280, 720)
}
