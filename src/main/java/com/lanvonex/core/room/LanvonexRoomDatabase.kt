package com.lanvonex.core.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanvonex.core.epg.EpgEntity
import com.lanvonex.core.epg.EpgEntityDao

/** The app's Room database: the stored guide (epg). */
@Database(entities = [EpgEntity::class], version = 1, exportSchema = false)
abstract class LanvonexRoomDatabase : RoomDatabase() {
    abstract fun epgDao(): EpgEntityDao
}
