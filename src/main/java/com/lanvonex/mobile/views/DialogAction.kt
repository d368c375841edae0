package com.lanvonex.mobile.views

/**
 * What the player does once the user answered the leave-playback question (zap, watch, stay).
 */
fun interface DialogAction {
    fun perform()
}
