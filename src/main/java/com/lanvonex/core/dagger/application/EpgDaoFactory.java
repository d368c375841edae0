/*
 * Yields the EpgEntityDao by handing the LanvonexRoomDatabase to AppModule.provideEpgDao and
 * passing the result through f_2.e. It shares its database dependency type with
 * DatabaseDaoFactory, so both DAOs are drawn from the same database type.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgEntityDao;
import com.lanvonex.core.room.LanvonexRoomDatabase;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for creating epg dao
 */
public final class EpgDaoFactory implements d_2<EpgEntityDao> {
    private final AppModule module;
    private final a_2<LanvonexRoomDatabase> databaseProvider;

    /**
     * Factory constructor
     *
     * @param module           app module
     * @param database database provider
     */
    public EpgDaoFactory(final AppModule module,
                         final a_2<LanvonexRoomDatabase> database) {
        this.module = module;
        this.databaseProvider = database;
    }

    public static EpgDaoFactory create(final AppModule module,
                                       final a_2<LanvonexRoomDatabase> database) {
        return new EpgDaoFactory(module, database);
    }

    /**
     * Static path for a caller that already holds the database; get() supplies it from the stored
     * a_2.
     */
    public static EpgEntityDao provideEpgDao(final AppModule module, final LanvonexRoomDatabase database) {
        return f_2.e(module.provideEpgDao(database));
    }

    @Override
    public EpgEntityDao get() {
        return provideEpgDao(module, databaseProvider.get());
    }
}
