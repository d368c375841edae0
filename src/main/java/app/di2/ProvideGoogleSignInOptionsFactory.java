/*
 * Adapts FragmentActivityModule.provideGoogleSignInOptions to a Factory; each get() has the module
 * build new default options with email requested.
 */
package app.di2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGoogleSignInOptionsFactory implements Factory<GoogleSignInOptions> {
  private final FragmentActivityModule module;

  public ProvideGoogleSignInOptionsFactory(FragmentActivityModule module) {
    this.module = module;
  }

  public static ProvideGoogleSignInOptionsFactory create(FragmentActivityModule module) {
    return new ProvideGoogleSignInOptionsFactory(module);
  }

  public static GoogleSignInOptions provideGoogleSignInOptions(FragmentActivityModule module) {
    // A null from the module would throw here instead of reaching provideGoogleApiClient.
    return Preconditions.checkNotNullFromProvides(module.provideGoogleSignInOptions());
  }

  @Override
  public GoogleSignInOptions get() {
    return provideGoogleSignInOptions(module);
  }
}
