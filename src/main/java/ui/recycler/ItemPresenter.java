/*
 * Holds a list item's model with overridable attach and detach hooks. setModelRequired stores
 * whatever f_2.b returns for the value.
 */
package ui.recycler;

import rk.f_2;

public abstract class ItemPresenter<View> {

    private View model;

    public void setModelRequired(View model) {
        this.setModel(f_2.b(model));
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public View getModel() {
        return model;
    }

    public final void setModel(View model) {
        this.model = model;
    }
}
