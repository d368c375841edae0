package download

typealias DownloadDataSource = app.download.DownloadDataSource
