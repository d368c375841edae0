package localstorage

import xl.Observable
import z8.Optional

/**
 * The usage of the local recording storage; absent while no storage is attached.
 */
interface LocalStorageUsageProvider {
    fun observeLocalStorageUsage(): Observable<Optional<LocalStorageUsage>>
}
