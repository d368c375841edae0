package com.lanvonex.core.epg

/**
 * Updates the programme guide's data from a start time on.
 */
interface UpdateInteractor : EpgUpdater {
    fun update(startInMillis: Long)
}
