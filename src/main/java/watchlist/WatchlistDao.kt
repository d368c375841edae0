package watchlist

import androidx.room.Dao

/** The stored watchlist (the app's Room database). */
@Dao
interface WatchlistDao : app.injection2.DatabaseDao
