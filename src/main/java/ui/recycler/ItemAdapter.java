/*
 * RecyclerView adapter that forwards every callback to an AdapterController, which holds the items
 * and binders. The constructor makes this adapter the controller's DataChangeListener, so setItems
 * on either object ends in notifyDataSetChanged. Building a second ItemAdapter on the same
 * controller replaces that listener.
 */
package ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> implements AdapterController.DataChangeListener {

    private final AdapterController controller;

    ItemAdapter(AdapterController controller) {
        this.controller = controller;
        this.controller.setListener(this);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        controller.bindViewHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return controller.createViewHolder(viewType);
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        // super runs first so the base RecyclerView.Adapter handling happens before the holder's
        // presenter is told it is attached. On detach the same order applies.
        super.onViewAttachedToWindow(holder);
        controller.onViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        controller.onViewDetached(holder);
    }

    @SuppressWarnings("unchecked")
    public void registerAdapterType(Class clazz, ItemBinder binder) {
        controller.registerAdapterType(clazz, binder);
    }

    public void setItems(List items) {
        controller.setItems(items);
    }

    @Override
    public int getItemCount() {
        return controller.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return controller.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return controller.getItemViewType(position);
    }

    static class MissingAdapterTypeException extends RuntimeException {
        MissingAdapterTypeException() {
            super("Did you forget to register an AdapterType?");
        }
    }

}
