package ie

import xl.o_2

/** Hands out the data source of the metadata kept for content watched offline. */
interface OfflineMetadataDataSourceProvider {
    fun dataSource(): OfflineMetadataDataSource
}

/** The metadata kept for content watched offline; emits whenever it changes. */
interface OfflineMetadataDataSource {
    fun observe(): o_2<Unit>
}
