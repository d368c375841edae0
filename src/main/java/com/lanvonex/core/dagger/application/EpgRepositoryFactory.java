/*
 * Yields an EpgStore by giving an UpdateEpgUseCase to AppModule.provideEpgStore and passing the
 * result through f_2.e. The use case is requested from its a_2 on every get() call, and each call
 * reaches the module again; this class keeps no store.
 */
package com.lanvonex.core.dagger.application;

import com.lanvonex.core.epg.EpgStore;
import com.lanvonex.core.epg.UpdateEpgUseCase;

import mm.a_2;
import rk.d_2;
import rk.f_2;

/**
 * Factory for epg repository
 */
public final class EpgRepositoryFactory implements d_2<EpgStore> {
    private final AppModule module;
    /**
     * Supplies an UpdateEpgUseCase, which is the store's only input.
     */
    private final a_2<UpdateEpgUseCase> epgRepoProvider;

    /**
     * Factory constructor
     *
     * @param module           app module
     * @param epgRepoProvider  epg provider
     */
    public EpgRepositoryFactory(final AppModule module,
                                final a_2<UpdateEpgUseCase> epgRepoProvider) {
        this.module = module;
        this.epgRepoProvider = epgRepoProvider;
    }

    public static EpgRepositoryFactory create(final AppModule module,
                                              final a_2<UpdateEpgUseCase> epgRepoProvider) {
        return new EpgRepositoryFactory(module, epgRepoProvider);
    }

    /**
     * Static path; upadateEpg is forwarded unchanged.
     */
    public static EpgStore provideEpgRepository(final AppModule module,
                                                final UpdateEpgUseCase upadateEpg) {
        return f_2.e(module.provideEpgStore(upadateEpg));
    }

    @Override
    public EpgStore get() {
        return provideEpgRepository(module, epgRepoProvider.get());
    }
}
