/*
 * Adapts FragmentActivityModule.provideLayoutInflater to a Factory, resolving the Context through
 * a provider on each get().
 */
package app.di2;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final FragmentActivityModule module;

  private final Provider<Context> contextProvider;

  public ProvideLayoutInflaterFactory(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideLayoutInflaterFactory create(FragmentActivityModule module,
      Provider<Context> contextProvider) {
    return new ProvideLayoutInflaterFactory(module, contextProvider);
  }

  public static LayoutInflater provideLayoutInflater(FragmentActivityModule module,
      Context context) {
    // A null from getSystemService makes checkNotNullFromProvides throw here rather than failing
    // later at inflation time.
    return Preconditions.checkNotNullFromProvides(module.provideLayoutInflater(context));
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater(module, contextProvider.get());
  }
}
