/*
 * Pairs an item type with a source of its view holders. createViewHolder calls get() on the a_2
 * given at construction, and getIdProvider returns the stored ItemIdProvider.
 */
package ui.recycler;

import mm.a_2;

public abstract class ItemBinder<Data, ViewHolder extends ItemViewHolder<Data>> {

    private final a_2<ViewHolder> viewHolderProvider;
    private ItemIdProvider<Data> idProvider;

    public ItemBinder(a_2<ViewHolder> viewHolderProvider) {
        this.viewHolderProvider = viewHolderProvider;
    }

    public ItemIdProvider<Data> getIdProvider() {
        return idProvider;
    }

    public ViewHolder createViewHolder() {
        return viewHolderProvider.get();
    }
}
