package download

/** The core graph's downloads source; nothing that is built calls a member of it yet. */
class DownloadDataSource
