/*
 * Builds a new ItemAdapter around the AdapterController obtained from the stored a_2. Constructing
 * the adapter also makes it that controller's change listener.
 */
package ui.recycler;

import mm.a_2;
import rk.d_2;

public final class ItemAdapterFactory implements d_2<ItemAdapter> {
  private final a_2<AdapterController> controllerProvider;

  public ItemAdapterFactory(a_2<AdapterController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public ItemAdapter get() {
    return newInstance(controllerProvider.get());
  }

  public static ItemAdapter newInstance(AdapterController controller) {
    return new ItemAdapter(controller);
  }
}
