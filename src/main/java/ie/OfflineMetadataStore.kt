package ie

import io.reactivex.subjects.BehaviorSubject
import xl.o_2

/** The offline metadata's changes: the offline downloads push to [changes] whenever it changes. */
class OfflineMetadataStore : OfflineMetadataDataSourceProvider, OfflineMetadataDataSource {

    val changes: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    override fun dataSource(): OfflineMetadataDataSource = this

    override fun observe(): o_2<Unit> = o_2(changes)
}
