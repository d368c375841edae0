package progress

import io.reactivex.Observable

/** The watched progress of programmes, kept up to date. */
interface ProgressRepository {
    fun observeProgress(): Observable<List<ProgramProgress>>
}
