/*
 * Adapts FragmentActivityModule.provideTracker to a Factory: each get() calls the module and
 * throws if it returns null. The module reads a static field, so the result does not depend on the
 * activity the module holds.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideTrackerFactory implements Factory<w6.a_2> {
  private final FragmentActivityModule module;

  public ProvideTrackerFactory(FragmentActivityModule module) {
    this.module = module;
  }

  public static ProvideTrackerFactory create(FragmentActivityModule module) {
    return new ProvideTrackerFactory(module);
  }

  public static w6.a_2 provideTracker(FragmentActivityModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideTracker());
  }

  @Override
  public w6.a_2 get() {
    return provideTracker(module);
  }
}
