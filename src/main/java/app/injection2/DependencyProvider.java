/*
 * Builds a new VodSource on each get(), around the VodApi that the held field returns at that
 * call.
 */
package app.injection2;

import mm.a_2;
import rk.d_2;
import vod.VodApi;

public final class DependencyProvider implements d_2<VodSource> {
  private final a_2<VodApi> dependencyProvider;

  public DependencyProvider(a_2<VodApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static DependencyProvider create(a_2<VodApi> dependencyProvider) {
    return new DependencyProvider(dependencyProvider);
  }

  /**
   * Static, so a caller that already has a VodApi can build the source directly.
   */
  public static VodSource provideInstance(VodApi dependency) {
    return new VodSource(dependency);
  }

  @Override
  public VodSource get() {
    return provideInstance(dependencyProvider.get());
  }
}
