/*
 * Holds already formatted progress texts and bar values for display.
 */
package com.lanvonex.core.views

data class ViewProgress(
    val elapsedTime: String,
    val remainingTime: String,
    val primaryProgress: Int,
    val secondaryProgress: Int,
    val clippingEndProgress: Int
)
