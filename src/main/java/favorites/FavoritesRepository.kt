package favorites

/** The favourite channels' store as the app graph exposes it (ApplicationComponent.favoritesRepository()); no caller reads a member yet. */
interface FavoritesRepository
