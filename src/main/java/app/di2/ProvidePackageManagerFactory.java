/*
 * Adapts FragmentActivityModule.providePackageManager to a Factory, resolving the Context through
 * a provider on each get().
 */
package app.di2;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final FragmentActivityModule module;

  private final Provider<Context> contextProvider;

  public ProvidePackageManagerFactory(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvidePackageManagerFactory create(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    return new ProvidePackageManagerFactory(module, contextProvider);
  }

  public static PackageManager providePackageManager(FragmentActivityModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.providePackageManager(context));
  }

  @Override
  public PackageManager get() {
    // The package manager is read from the context on every call; a null from it makes the static
    // method throw.
    return providePackageManager(module, contextProvider.get());
  }
}
