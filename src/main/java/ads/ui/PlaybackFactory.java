/*
 * Dagger factory for PictureInPictureController. create stores seven providers, and get resolves
 * them all and hands the values to newInstance, which calls the controller constructor with the
 * same argument order.
 */
package ads.ui;

import android.content.pm.PackageManager;

import app.config2.AppPrefs;
import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.core.player.PlayerControl;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackFactory implements Factory<PictureInPictureController> {
  /**
   * Each field wraps one constructor dependency and is resolved afresh on every get call, so a
   * provider that builds new objects gives each controller its own instance.
   */
  private final Provider<AndroidOs> androidOsProvider;

  private final Provider<PlayerControl> playerControlProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<StringResolver> stringResolverProvider;

  private final Provider<IconFactory> iconFactoryProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  private final Provider<PackageManager> packageManagerProvider;

  /**
   * Keeps the providers unresolved; a null passed for one surfaces only when get calls it.
   */
  public PlaybackFactory(
      Provider<AndroidOs> androidOsProvider,
      Provider<PlayerControl> playerControlProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<StringResolver> stringResolverProvider,
      Provider<IconFactory> iconFactoryProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<PackageManager> packageManagerProvider) {
    this.androidOsProvider = androidOsProvider;
    this.playerControlProvider = playerControlProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.iconFactoryProvider = iconFactoryProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.packageManagerProvider = packageManagerProvider;
  }

  /**
   * Equivalent to calling the constructor; no provider is resolved here.
   */
  public static PlaybackFactory create(
      Provider<AndroidOs> androidOsProvider,
      Provider<PlayerControl> playerControlProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<StringResolver> stringResolverProvider,
      Provider<IconFactory> iconFactoryProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<PackageManager> packageManagerProvider) {
    return new PlaybackFactory(
        androidOsProvider,
        playerControlProvider,
        appPrefsProvider,
        stringResolverProvider,
        iconFactoryProvider,
        intentFactoryProvider,
        packageManagerProvider);
  }

  /**
   * Forwards seven ready values positionally to the PictureInPictureController constructor; since
   * every parameter has a distinct type, an ordering mismatch fails to compile rather than
   * miswiring.
   */
  public static PictureInPictureController newInstance(
      AndroidOs androidOs,
      PlayerControl playerControl,
      AppPrefs appPrefs,
      StringResolver stringResolver,
      IconFactory iconFactory,
      IntentFactory intentFactory,
      PackageManager packageManager) {
    return new PictureInPictureController(
        androidOs,
        playerControl,
        appPrefs,
        stringResolver,
        iconFactory,
        intentFactory,
        packageManager);
  }

  /**
   * Returns a new controller per call; a provider that throws aborts creation before the
   * constructor runs.
   */
  @Override
  public PictureInPictureController get() {
    return newInstance(
        androidOsProvider.get(),
        playerControlProvider.get(),
        appPrefsProvider.get(),
        stringResolverProvider.get(),
        iconFactoryProvider.get(),
        intentFactoryProvider.get(),
        packageManagerProvider.get());
  }
}
