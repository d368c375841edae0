package id

import io.reactivex.Observable
import progress.ProgramProgress

/** The watched progress of programmes ([progress.ProgressRepository]) under the name the series screens use. */
interface ProgressRepository : progress.ProgressRepository {

    fun observeProgramProgresses(): Observable<List<ProgramProgress>> = observeProgress()
}
