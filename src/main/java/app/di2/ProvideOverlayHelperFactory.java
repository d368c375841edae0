/*
 * Adapts FragmentActivityModule.provideOverlayHelper to a Factory for AdView. The Context comes
 * from a provider, and with this module's bindings that is the activity.
 */
package app.di2;

import android.content.Context;

import ads.AdView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideOverlayHelperFactory implements Factory<AdView> {
  private final FragmentActivityModule module;

  private final Provider<Context> contextProvider;

  public ProvideOverlayHelperFactory(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideOverlayHelperFactory create(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    return new ProvideOverlayHelperFactory(module, contextProvider);
  }

  public static AdView provideOverlayHelper(FragmentActivityModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideOverlayHelper(context));
  }

  @Override
  public AdView get() {
    // The module creates a new AdView on each get(), so every caller receives its own view.
    return provideOverlayHelper(module, contextProvider.get());
  }
}
