package progress

import download.DownloadDataSource
import favorites.FavoriteDataSource

/** The watched progress (a [ProgressStore]) over the downloads and favourites (AppModule.provideDownloadRepository). */
class DownloadProgressRepository(
    private val downloads: DownloadDataSource,
    private val favorites: FavoriteDataSource
) : ProgressStore()
