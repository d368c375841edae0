package app.download

typealias DownloadDataSource = download.DownloadDataSource
