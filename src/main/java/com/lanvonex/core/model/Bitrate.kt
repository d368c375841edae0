package com.lanvonex.core.model

/** The stream quality asked for: the settings keep one for Wi-Fi and one for mobile data. */
enum class Bitrate {
    LOW,
    MEDIUM,
    HIGH
}
