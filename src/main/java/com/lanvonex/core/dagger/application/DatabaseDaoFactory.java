/*
 * Yields a DatabaseDao by asking AppModule.provideWatchlistDao for it from the
 * LanvonexRoomDatabase, then passing it through f_2.e. The database is requested on each get()
 * call, so this factory holds no database reference, only its a_2.
 */
package com.lanvonex.core.dagger.application;

import app.injection2.DatabaseDao;
import com.lanvonex.core.room.LanvonexRoomDatabase;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for watchlist dao
 */
public final class DatabaseDaoFactory implements d_2<DatabaseDao> {
    private final AppModule module;
    private final a_2<LanvonexRoomDatabase> databaseProvider;

    /**
     * Factory constructor
     *
     * @param module           app module
     * @param database database provider
     */
    public DatabaseDaoFactory(final AppModule module,
                              final a_2<LanvonexRoomDatabase> database) {
        this.module = module;
        this.databaseProvider = database;
    }

    public static DatabaseDaoFactory create(final AppModule module,
                                            final a_2<LanvonexRoomDatabase> database) {
        return new DatabaseDaoFactory(module, database);
    }

    /**
     * Static path for callers that already have the database; the module method called is
     * provideWatchlistDao, whose result is typed DatabaseDao here.
     */
    public static DatabaseDao provideDao(final AppModule module, final LanvonexRoomDatabase database) {
        return f_2.e(module.provideWatchlistDao(database));
    }

    @Override
    public DatabaseDao get() {
        return provideDao(module, databaseProvider.get());
    }
}
