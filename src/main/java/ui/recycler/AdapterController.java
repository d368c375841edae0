/*
 * Keeps the item list and the map from item class to ItemBinder that drive a RecyclerView adapter.
 * createViewHolder maps a view type back to the binder stored at that index, and getItemId asks
 * the binder's ItemIdProvider. setItems replaces the list and then notifies the listener, so
 * binders for every item class in the list should be registered before items are set.
 */
package ui.recycler;

import com.lanvonex.android.coremodule.util.IndexedLinkedHashMap;

import java.util.ArrayList;
import java.util.List;

public class AdapterController {

    private DataChangeListener listener = null;
    private IndexedLinkedHashMap<Class, ItemBinder> adapterTypes = new IndexedLinkedHashMap<>();
    private List items = new ArrayList<>();

    AdapterController() {

    }

    private ItemBinder getAdapterTypeForPosition(int position) {
        // Looks up the binder by the item's exact runtime class, which is the map key, not by its
        // superclasses or interfaces.
        return adapterTypes.get(items.get(position).getClass());
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        return getAdapterTypeForPosition(position).getIdProvider().getItemId(items.get(position), position);
    }

    // the view type is the registration index of the item's binder
    public int getItemViewType(int position) {
        final ItemBinder adapterType = getAdapterTypeForPosition(position);
        if (adapterType == null) {
            // -1 marks an item whose class has no registered binder, and createViewHolder rejects
            // it with MissingAdapterTypeException.
            return -1;
        } else {
            return adapterTypes.getIndexOf(adapterType);
        }
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        //noinspection unchecked
        holder.bindData(items.get(position));
    }

    public ItemViewHolder createViewHolder(int viewType) {
        // Rejects -1 and any index past the registered binders before indexing. With two binders
        // registered, viewType 2 throws.
        if (viewType == -1 || viewType >= adapterTypes.size()) {
            throw new ItemAdapter.MissingAdapterTypeException();
        }

        return adapterTypes.getValueAt(viewType).createViewHolder();
    }

    public void onViewAttached(ItemViewHolder holder) {
        holder.notifyAttached();
    }

    public void onViewDetached(ItemViewHolder holder) {
        holder.notifyDetached();
    }

    @SuppressWarnings("unchecked")
    public void registerAdapterType(Class clazz, ItemBinder binder) {
        adapterTypes.put(clazz, binder);
    }

    public void setItems(List items) {
        // The items are copied into the controller's own list, so later changes to the caller's
        // list do not reach the adapter until setItems is called again.
        this.items.clear();
        this.items.addAll(items);

        if (listener != null) {
            listener.notifyDataSetChanged();
        }
    }

    // implemented by ItemAdapter through RecyclerView.Adapter#notifyDataSetChanged
    public interface DataChangeListener {
        void notifyDataSetChanged();
    }
}
