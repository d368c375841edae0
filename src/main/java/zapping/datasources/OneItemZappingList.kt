package zapping.datasources

/** The zapping list of a single item, under the name PlayerDataSourceSelector uses. */
typealias OneItemZappingList = OneItemZappingDataSource
