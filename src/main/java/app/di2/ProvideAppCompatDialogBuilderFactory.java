/*
 * Adapts MobileModule.createAppCompatDialogBuilder to a Factory, resolving the Context through a
 * provider on each request. The static method accepts a context directly and throws if the module
 * returns null.
 */
package app.di2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAppCompatDialogBuilderFactory implements Factory<AlertDialog.Builder> {
  private final MobileModule module;

  private final Provider<Context> contextProvider;

  public ProvideAppCompatDialogBuilderFactory(MobileModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideAppCompatDialogBuilderFactory create(MobileModule module,
      Provider<Context> contextProvider) {
    return new ProvideAppCompatDialogBuilderFactory(module, contextProvider);
  }

  public static AlertDialog.Builder provideAppCompatDialogBuilder(MobileModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.createAppCompatDialogBuilder(context));
  }

  @Override
  public AlertDialog.Builder get() {
    // The context is fetched anew on every get(), and the module creates a new builder each time,
    // so no two calls share a builder.
    return provideAppCompatDialogBuilder(module, contextProvider.get());
  }
}
