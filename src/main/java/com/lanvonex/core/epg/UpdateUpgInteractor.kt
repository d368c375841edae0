package com.lanvonex.core.epg

/**
 * Moves the programme guide to a time: the guide's data from that time on is loaded.
 */
class UpdateUpgInteractor(private val updateInteractor: UpdateInteractor) {

    fun seekTo(startInMillis: Long) {
        updateInteractor.update(startInMillis)
    }
}
