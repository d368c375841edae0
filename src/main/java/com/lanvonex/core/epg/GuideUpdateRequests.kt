package com.lanvonex.core.epg

import io.reactivex.subjects.BehaviorSubject

/** The start times that the guide's data is asked to be loaded from, for the guide's update to take. */
class GuideUpdateRequests : UpdateInteractor {

    val requests: BehaviorSubject<Long> = BehaviorSubject.create()

    override fun update(startInMillis: Long) {
        requests.onNext(startInMillis)
    }
}
