/*
 * Provides Model objects through d_2: one shared provider lives in a nested holder class
 * initialized on first use, and get builds a fresh Model on every call.
 */
package app.config2;

import rk.d_2;

public final class ModelProvider implements d_2<Model> {

  public static ModelProvider newInstance() {
    return SingletonHolder.getInstance();
  }

  public static Model createModel() {
    return new Model();
  }

  @Override
  public Model get() {
    return createModel();
  }

  private static final class SingletonHolder {

    private static final ModelProvider instance = new ModelProvider();

    static ModelProvider getInstance() {
      return instance;
    }
  }
}
