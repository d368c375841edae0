/*
 * Assembles the EpgRepository from four sources (database EPG data, remote EPG data, program info
 * and channels) by passing them to AppModule.provideEpgController and then through f_2.e. Each
 * get() call asks all four a_2 fields for values in field order and builds through the module
 * again. This class does no caching.
 */
package com.lanvonex.core.dagger.application;

import app.injection.ProgramInfoHelper;
import channels.ChannelsDataSource;
import com.lanvonex.core.epg.EpgDbDataSource;
import com.lanvonex.core.epg.EpgRepository;
import com.lanvonex.core.epg.ZapiEpgDataSource;
import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for epg
 */
public final class EpgFactory implements d_2<EpgRepository> {

    private final AppModule module;
    /**
     * Yields the database-backed EPG source, which is passed first to the module.
     */
    private final a_2<EpgDbDataSource> epgProvider;
    /**
     * Yields the remote EPG source, which is passed second.
     */
    private final a_2<ZapiEpgDataSource> zapiEpgProvider;
    private final a_2<ProgramInfoHelper> programInfoProvider;
    private final a_2<ChannelsDataSource> channelsProvider;

    /**
     * Factory constructor
     *
     * @param module      app module
     * @param epgProvider  epg db source
     * @param zapiEpgProvider zapi epg source
     * @param programInfoProvider program info provider
     * @param channelsProvider channel source
     */
    public EpgFactory(final AppModule module,
                      final a_2<EpgDbDataSource> epgProvider,
                      final a_2<ZapiEpgDataSource> zapiEpgProvider,
                      final a_2<ProgramInfoHelper> programInfoProvider,
                      final a_2<ChannelsDataSource> channelsProvider) {
        this.module = module;
        this.epgProvider = epgProvider;
        this.zapiEpgProvider = zapiEpgProvider;
        this.programInfoProvider = programInfoProvider;
        this.channelsProvider = channelsProvider;
    }

    public static EpgFactory create(final AppModule module,
                                    final a_2<EpgDbDataSource> epgProvider,
                                    final a_2<ZapiEpgDataSource> zapiEpgProvider,
                                    final a_2<ProgramInfoHelper> programInfoProvider,
                                    final a_2<ChannelsDataSource> channelsProvider) {
        return new EpgFactory(module, epgProvider, zapiEpgProvider, programInfoProvider, channelsProvider);
    }

    /**
     * Arguments are forwarded in the same order to provideEpgController: database source, remote
     * source, program info, channels.
     */
    public static EpgRepository provideEpg(final AppModule module,
                                           final EpgDbDataSource db,
                                           final ZapiEpgDataSource zapiEpg,
                                           final ProgramInfoHelper programInfo,
                                           final ChannelsDataSource channels) {
        return f_2.e(module.provideEpgController(db, zapiEpg, programInfo, channels));
    }

    @Override
    public EpgRepository get() {
        // Four provider lookups happen per call, left to right; if one throws, the later ones are
        // not asked and no repository is built.
        return provideEpg(module, epgProvider.get(), zapiEpgProvider.get(),
                programInfoProvider.get(), channelsProvider.get());
    }
}
