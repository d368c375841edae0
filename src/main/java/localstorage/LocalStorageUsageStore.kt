package localstorage

import io.reactivex.subjects.BehaviorSubject
import xl.Observable
import xl.o_2
import z8.Optional

/** The local recording storage's current usage, absent until the offline downloads push it to [usage]. */
class LocalStorageUsageStore : LocalStorageUsageProvider {

    val usage: BehaviorSubject<Optional<LocalStorageUsage>> = BehaviorSubject.createDefault(Optional.a())

    override fun observeLocalStorageUsage(): Observable<Optional<LocalStorageUsage>> = o_2(usage)
}
