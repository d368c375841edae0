/*
 * Dagger factory that takes a SessionManager from its provider and wraps it in a new SessionHolder
 * on every get() call.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;
import session.SessionManager;

public final class DependencyFactory implements Factory<SessionHolder> {
  private final Provider<SessionManager> dependencyProvider;

  public DependencyFactory(Provider<SessionManager> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SessionHolder get() {
    return newInstance(dependencyProvider.get());
  }

  public static DependencyFactory create(Provider<SessionManager> dependencyProvider) {
    return new DependencyFactory(dependencyProvider);
  }

  public static SessionHolder newInstance(SessionManager dependency) {
    return new SessionHolder(dependency);
  }
}
