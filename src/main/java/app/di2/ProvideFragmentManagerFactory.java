/*
 * Adapts FragmentActivityModule.provideFragmentManager to a Factory. The manager returned is the
 * activity's support fragment manager.
 */
package app.di2;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final FragmentActivityModule module;

  public ProvideFragmentManagerFactory(FragmentActivityModule module) {
    this.module = module;
  }

  public static ProvideFragmentManagerFactory create(FragmentActivityModule module) {
    return new ProvideFragmentManagerFactory(module);
  }

  /**
   * A null from getSupportFragmentManager would surface here as an exception rather than later at
   * use.
   */
  public static FragmentManager provideFragmentManager(FragmentActivityModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideFragmentManager());
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }
}
