/*
 * Maps an item and its adapter position to the id that AdapterController.getItemId returns.
 */
package ui.recycler;

public interface ItemIdProvider<DATA> {

    long getItemId(final DATA item, final int position);
}
