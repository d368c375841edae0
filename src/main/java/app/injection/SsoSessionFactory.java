/*
 * Dagger factory building a LoginSessionManager from AppSettings and an SsoManager that is
 * resolved lazily.
 */
package app.injection;

import app.config2.AppSettings;
import com.lanvonex.ssomanager.SsoManager;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SsoSessionFactory implements Factory<LoginSessionManager> {
  private final Provider<AppSettings> configProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  public SsoSessionFactory(
      Provider<AppSettings> configProvider, Provider<SsoManager> ssoManagerProvider) {
    this.configProvider = configProvider;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  @Override
  public LoginSessionManager get() {
    return newInstance(configProvider.get(), DoubleCheck.lazy(ssoManagerProvider));
  }

  public static SsoSessionFactory create(Provider<AppSettings> configProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new SsoSessionFactory(configProvider, ssoManagerProvider);
  }

  public static LoginSessionManager newInstance(AppSettings config,
      Lazy<SsoManager> ssoManager) {
    return new LoginSessionManager(config, ssoManager);
  }
}
