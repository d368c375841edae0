/*
 * Supplies a new, empty AdapterController on each get() call.
 */
package ui.recycler;

import rk.d_2;

public final class AdapterControllerFactory implements d_2<AdapterController> {
  @Override
  public AdapterController get() {
    return newInstance();
  }

  public static AdapterController newInstance() {
    return new AdapterController();
  }
}
