package favorites

/** The favourites as the progress repository reads them. */
class FavoriteDataSource(private val favoriteDao: FavoriteDao)
