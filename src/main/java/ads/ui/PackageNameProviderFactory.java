/*
 * Builds a new PackageNameProvider on each get(), around the Context that contextProvider returns
 * at that call.
 */
package ads.ui;

import android.content.Context;
import mm.a_2;
import rk.d_2;

public final class PackageNameProviderFactory implements d_2<PackageNameProvider> {
  private final a_2<Context> contextProvider;

  public PackageNameProviderFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Static, so a caller that already has a Context can get the provider, whose constructor is
   * package-private.
   */
  public static PackageNameProvider createPackageNameProvider(Context context) {
    return new PackageNameProvider(context);
  }

  @Override
  public PackageNameProvider get() {
    return createPackageNameProvider(contextProvider.get());
  }
}
