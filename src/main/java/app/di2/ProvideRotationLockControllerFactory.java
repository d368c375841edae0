/*
 * Adapts AppModule.provideRotationLockController to a Factory, building the controller from a
 * Context resolved through a provider. The static method takes the context directly and throws if
 * the module returns null.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rotation.sensor.RotationLockController;

public final class ProvideRotationLockControllerFactory implements Factory<RotationLockController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideRotationLockControllerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideRotationLockControllerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new ProvideRotationLockControllerFactory(module, contextProvider);
  }

  public static RotationLockController provideRotationLockController(AppModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideRotationLockController(context));
  }

  @Override
  public RotationLockController get() {
    // The context is resolved on every get() and handed to the module as is.
    return provideRotationLockController(module, contextProvider.get());
  }
}
