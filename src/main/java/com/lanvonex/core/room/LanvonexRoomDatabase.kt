package com.lanvonex.core.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanvonex.core.epg.EpgEntity
import com.lanvonex.core.epg.EpgEntityDao

/** The app's Room database: the stored guide (epg); the favourites' and watchlist's DAOs have no queries yet. */
@Database(entities = [EpgEntity::class], version = 1, exportSchema = false)
abstract class LanvonexRoomDatabase : RoomDatabase() {
    abstract fun epgDao(): EpgEntityDao
    abstract fun favoriteDao(): favorites.FavoriteDao
    abstract fun watchlistDao(): watchlist.WatchlistDao
}
