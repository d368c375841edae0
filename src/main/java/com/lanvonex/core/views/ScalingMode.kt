/*
 * Two scaling choices, each carrying a lowercase string key.
 */
package com.lanvonex.core.views

enum class ScalingMode(val key: String) {
    FIT("fit"),
    FILL("fill");
}
