package com.lanvonex.core.model

/**
 * The background a channel or brand logo is drawn for.
 */
enum class LogoBackColor {
    BLACK,
    WHITE
}
