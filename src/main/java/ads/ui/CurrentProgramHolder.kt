/*
 * Keeps the latest published program info, starting from PowerGuide.INVALID_PROGRAM_INFO until
 * publish replaces it.
 */
package ads.ui

import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramBaseInfo
import io.reactivex.subjects.BehaviorSubject

class CurrentProgramHolder {
    private val programInfoSubject = BehaviorSubject.createDefault<ProgramBaseInfo>(PowerGuide.INVALID_PROGRAM_INFO)

    fun publish(programBaseInfo: ProgramBaseInfo) {
        programInfoSubject.onNext(programBaseInfo)
    }
}
