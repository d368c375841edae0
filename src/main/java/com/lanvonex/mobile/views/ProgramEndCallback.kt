package com.lanvonex.mobile.views

/**
 * Callback interface for view to know when next program starts
 */
interface ProgramEndCallback {
    /**
     * Current program is ending in [durationMillis]ms
     */
    fun onProgramEndingIn(durationMillis: Long)
}
