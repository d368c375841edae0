/*
 * Adapts AppModule.provideFragment to a Factory for FragmentNavigator. The navigator is built from
 * a NavigationHelper, a UriFactory and the account settings, each taken from its own provider. The
 * static method accepts the three values directly and throws if the module gives back null.
 */
package app.di2;

import ads.ui.UriFactory;
import app.injection.NavigationHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.config2.AppSettings;

public final class ProvideFragmentFactory implements Factory<com.lanvonex.mobile.fragments.FragmentNavigator> {
  private final AppModule module;

  /**
   * Supplies the NavigationHelper, passed first.
   */
  private final Provider<NavigationHelper> firstProvider;

  /**
   * Supplies the UriFactory, passed second.
   */
  private final Provider<UriFactory> secondProvider;

  /**
   * Supplies the account settings, passed third.
   */
  private final Provider<AppSettings> thirdProvider;

  public ProvideFragmentFactory(AppModule module,
      Provider<NavigationHelper> firstProvider,
      Provider<UriFactory> secondProvider,
      Provider<AppSettings> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ProvideFragmentFactory create(AppModule module,
      Provider<NavigationHelper> firstProvider,
      Provider<UriFactory> secondProvider,
      Provider<AppSettings> thirdProvider) {
    return new ProvideFragmentFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static com.lanvonex.mobile.fragments.FragmentNavigator provideFragment(AppModule module,
      NavigationHelper first, UriFactory second,
      AppSettings account) {
    return Preconditions.checkNotNullFromProvides(module.provideFragment(first, second, account));
  }

  @Override
  public com.lanvonex.mobile.fragments.FragmentNavigator get() {
    // All three providers are resolved on each get(), in the order the module method expects.
    return provideFragment(module,
        firstProvider.get(),
        secondProvider.get(),
        thirdProvider.get());
  }
}
