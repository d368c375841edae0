/*
 * Creates an UpdateEpgUseCase from a SessionManager, a remote ZapiEpgDataSource, a local
 * EpgDbDataSource and a LocalBroadcastProvider. Each comes from its own a_2 supplier, and the use
 * case is rebuilt on every get().
 */
package com.lanvonex.core.epg;

import broadcast.LocalBroadcastProvider;
import mm.a_2;
import rk.d_2;
import session.SessionManager;

public final class EpgUpdateDepsFactory implements d_2<UpdateEpgUseCase> {
  private final a_2<SessionManager> clientProvider;

  private final a_2<ZapiEpgDataSource> storeProvider;

  private final a_2<EpgDbDataSource> repoProvider;

  /**
   * Despite its name, this yields the LocalBroadcastProvider, the last constructor argument.
   */
  private final a_2<LocalBroadcastProvider> settingsProvider;

  public EpgUpdateDepsFactory(a_2<SessionManager> clientProvider, a_2<ZapiEpgDataSource> storeProvider, a_2<EpgDbDataSource> repoProvider, a_2<LocalBroadcastProvider> settingsProvider) {
    this.clientProvider = clientProvider;
    this.storeProvider = storeProvider;
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
  }

  public static EpgUpdateDepsFactory create(a_2<SessionManager> clientProvider, a_2<ZapiEpgDataSource> storeProvider, a_2<EpgDbDataSource> repoProvider, a_2<LocalBroadcastProvider> settingsProvider) {
    return new EpgUpdateDepsFactory(clientProvider, storeProvider, repoProvider, settingsProvider);
  }

  /**
   * Order is session, remote source, local source, broadcast provider. Swapping the two data
   * sources would put the remote and local sides in each other's slots.
   */
  public static UpdateEpgUseCase provideInstance(SessionManager clientProvider, ZapiEpgDataSource storeProvider, EpgDbDataSource repoProvider, LocalBroadcastProvider settingsProvider) {
    return new UpdateEpgUseCase(clientProvider, storeProvider, repoProvider, settingsProvider);
  }

  @Override
  public UpdateEpgUseCase get() {
    // All four suppliers are resolved on each call.
    return provideInstance(clientProvider.get(), storeProvider.get(), repoProvider.get(), settingsProvider.get());
  }
}
