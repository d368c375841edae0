package favorites

import androidx.room.Dao

/** The stored favourites (the app's Room database). */
@Dao
interface FavoriteDao : app.injection2.DatabaseDao
