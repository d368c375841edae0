package com.lanvonex.core.views

/**
 * Why a seek the user asked for was refused; the controls show the matching message.
 */
enum class FastForwardErrorMessage {
    FASTFORWARD_NOT_ALLOWED,
    FASTFORWARD_ON_LIVE,
    REWIND_NOT_ALLOWED,
    INVALID_SEEK_VALUE,
    GT12_FASTFORWARD_WITH_MARKERS_NOT_ALLOWED,
    GT12_FASTFORWARD_WITHOUT_MARKERS_NOT_ALLOWED
}
