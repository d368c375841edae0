package com.lanvonex.core.component.ads

/**
 * The kind of device that ads are loaded for.
 */
enum class AdDeviceType {
    PHONE,
    TABLET
}
