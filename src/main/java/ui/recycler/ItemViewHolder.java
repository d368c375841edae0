/*
 * Base view holder that inflates its layout from a resource id, binds annotated views with
 * ButterKnife and relays attach and detach events to its ItemPresenter. Subclasses fill the views
 * in bindData. The ButterKnife binding can only run after super, because itemView is set there.
 */
package ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class ItemViewHolder<Data> extends RecyclerView.ViewHolder {

    private final ItemPresenter presenter;

    @SuppressWarnings("WeakerAccess")
    protected ItemViewHolder(int resId, Context context, ItemPresenter presenter) {
        super(inflateView(resId, context));
        this.presenter = presenter;

        ButterKnife.bind(this, this.itemView);
    }

    private static View inflateView(int resId, Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflating with no parent means the layout parameters on the XML root element are not
        // resolved against any parent.
        return layoutInflater.inflate(resId, null, false);
    }

    protected void notifyAttached() {
        presenter.onAttached();
    }

    protected void notifyDetached() {
        presenter.onDetached();
    }

    protected abstract void bindData(final Data data);
}
