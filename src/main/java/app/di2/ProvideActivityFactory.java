/*
 * Adapts FragmentActivityModule.provideActivity to dagger's Factory type: the constructor or
 * create stores the module, and each get() asks it for the activity. The static provideActivity
 * lets callers skip the factory object; a null from the module makes checkNotNullFromProvides
 * throw.
 */
package app.di2;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideActivityFactory implements Factory<Activity> {
  private final FragmentActivityModule module;

  public ProvideActivityFactory(FragmentActivityModule module) {
    this.module = module;
  }

  public static ProvideActivityFactory create(FragmentActivityModule module) {
    return new ProvideActivityFactory(module);
  }

  public static Activity provideActivity(FragmentActivityModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideActivity());
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }
}
