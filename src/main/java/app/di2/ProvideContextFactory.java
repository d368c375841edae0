/*
 * Adapts FragmentActivityModule.provideContext to a Factory. The Context handed out is the
 * module's activity, not the application, and a null from the module throws.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
  private final FragmentActivityModule module;

  public ProvideContextFactory(FragmentActivityModule module) {
    this.module = module;
  }

  public static ProvideContextFactory create(FragmentActivityModule module) {
    return new ProvideContextFactory(module);
  }

  public static Context provideContext(FragmentActivityModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
