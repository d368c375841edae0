package app.download

/** The core graph's downloads source under its app name. */
typealias DownloadDataSource = download.DownloadDataSource
