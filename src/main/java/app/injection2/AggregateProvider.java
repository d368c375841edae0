/*
 * Builds a new VodStatusRepository on each get() from a VodSource, a VodConfig and a
 * SessionManager, each fetched from its own held field at that call.
 */
package app.injection2;

import mm.a_2;
import rk.d_2;
import session.SessionManager;

public final class AggregateProvider implements d_2<VodStatusRepository> {
  private final a_2<VodSource> vodSourceProvider;

  private final a_2<VodConfig> vodConfigProvider;

  private final a_2<SessionManager> sessionManagerProvider;

  public AggregateProvider(a_2<VodSource> vodSourceProvider, a_2<VodConfig> vodConfigProvider,
      a_2<SessionManager> sessionManagerProvider) {
    this.vodSourceProvider = vodSourceProvider;
    this.vodConfigProvider = vodConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Only stores the three sources; nothing is fetched from them until get() runs.
   */
  public static AggregateProvider create(a_2<VodSource> vodSourceProvider, a_2<VodConfig> vodConfigProvider,
      a_2<SessionManager> sessionManagerProvider) {
    return new AggregateProvider(vodSourceProvider, vodConfigProvider, sessionManagerProvider);
  }

  /**
   * Static, so callers that already hold all three values can build the repository without the
   * sources.
   */
  public static VodStatusRepository provideInstance(VodSource vodSource, VodConfig vodConfig,
      SessionManager sessionManager) {
    return new VodStatusRepository(vodSource, vodConfig, sessionManager);
  }

  @Override
  public VodStatusRepository get() {
    return provideInstance(vodSourceProvider.get(), vodConfigProvider.get(), sessionManagerProvider.get());
  }
}
