package progress

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The programmes' current watched progress, empty until the player pushes it to [progress]. */
open class ProgressStore : ProgressRepository {

    val progress: BehaviorSubject<List<ProgramProgress>> = BehaviorSubject.createDefault(emptyList())

    override fun observeProgress(): Observable<List<ProgramProgress>> = progress
}
