package com.lanvonex.core.epg

/** Brings the programme guide's data up to date from a time on (a replay started from the details). */
class UpdateEpgInteractor(private val updateInteractor: UpdateInteractor) {

    fun updateEpg(startInMillis: Long) {
        updateInteractor.update(startInMillis)
    }
}
