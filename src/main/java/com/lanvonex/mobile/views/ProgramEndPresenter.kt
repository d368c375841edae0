/*
 * Fetches a channel's current program from the EPG repository off the main thread and reports, on
 * the main thread, how long remains until one second after it ends. Results reach a view only if
 * attachView came first; detachView clears the view, so later results are dropped.
 */
package com.lanvonex.mobile.views

import am.b_2
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.PowerGuide
import jm.a
import providers.TimeProvider
import rxutil.subscribeBy
import app.scheduler.SchedulerProvider

/**
 * Tells the attached [ProgramEndCallback] when the current program of a channel ends.
 */
class ProgramEndPresenter(
    private val epgRepository: EpgRepository,
    private val timeProvider: TimeProvider
) {
    private var view: ProgramEndCallback? = null
    private val disposable = b_2()

    fun attachView(view: ProgramEndCallback) {
        this.view = view
    }

    fun detachView() {
        disposable.d()
        view = null
    }

    fun observeProgramEnd(cid: String) {
        epgRepository.getNow(cid)
            .H(SchedulerProvider.background())
            .x(SchedulerProvider.mainThread())
            .subscribeBy { programInfo ->
                if (programInfo == null || programInfo == PowerGuide.INVALID_PROGRAM_INFO) {
                    // A missing program or the INVALID_PROGRAM_INFO marker leaves nothing to time,
                    // so no callback fires.
                    return@subscribeBy
                }

                // time until one second past the program's end
                val now = timeProvider.currentTimeMillis()
                // For example, endInMillis 10_000 and now 4_000 give 7_000 ms; once now reaches
                // end plus 1000, the value is not positive and nothing is reported.
                val timeLeftMillis = programInfo.endInMillis - now + 1000L
                if (timeLeftMillis > 0) {
                    view?.onProgramEndingIn(timeLeftMillis)
                }
            }.a(disposable)
    }
}
