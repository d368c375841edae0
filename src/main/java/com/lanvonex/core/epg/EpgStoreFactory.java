/*
 * Builds a ZapiEpgDataSource from a ZapiEpgInterface, a SessionManager and a Gson, each behind an
 * a_2. A new data source is created on every get().
 */
package com.lanvonex.core.epg;

import com.google.gson.Gson;
import mm.a_2;
import rk.d_2;
import session.SessionManager;

public final class EpgStoreFactory implements d_2<ZapiEpgDataSource> {
  /**
   * Despite its name, this supplies the ZapiEpgInterface, the first constructor argument.
   */
  private final a_2<ZapiEpgInterface> dbProvider;

  /**
   * Despite its name, this supplies the SessionManager.
   */
  private final a_2<SessionManager> clientProvider;

  private final a_2<Gson> gsonProvider;

  public EpgStoreFactory(a_2<ZapiEpgInterface> dbProvider, a_2<SessionManager> clientProvider, a_2<Gson> gsonProvider) {
    this.dbProvider = dbProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static EpgStoreFactory create(a_2<ZapiEpgInterface> dbProvider, a_2<SessionManager> clientProvider, a_2<Gson> gsonProvider) {
    return new EpgStoreFactory(dbProvider, clientProvider, gsonProvider);
  }

  public static ZapiEpgDataSource provideInstance(ZapiEpgInterface dbProvider, SessionManager clientProvider, Gson gsonProvider) {
    return new ZapiEpgDataSource(dbProvider, clientProvider, gsonProvider);
  }

  @Override
  public ZapiEpgDataSource get() {
    return provideInstance(dbProvider.get(), clientProvider.get(), gsonProvider.get());
  }
}
