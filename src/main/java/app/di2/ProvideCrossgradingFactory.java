/*
 * Adapts AppModule.provideCrossgrading to a Factory that yields a CrossgradingManager built from a
 * Context resolved through a provider. The static method takes the context directly and throws if
 * the module returns null.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCrossgradingFactory implements Factory<com.lanvonex.android.iab.crossgrading.CrossgradingManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideCrossgradingFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideCrossgradingFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideCrossgradingFactory(module, contextProvider);
  }

  public static com.lanvonex.android.iab.crossgrading.CrossgradingManager provideCrossgrading(AppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideCrossgrading(context));
  }

  @Override
  public com.lanvonex.android.iab.crossgrading.CrossgradingManager get() {
    // The Context is resolved on every get() and passed straight to the module.
    return provideCrossgrading(module, contextProvider.get());
  }
}
