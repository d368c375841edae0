/*
 * Base for one login sub-screen that owns a section of an inflated layout and, optionally, a
 * presenter. bindView binds ButterKnife fields, attaches this object as the presenter's view and
 * finds the section by getLayoutId. showView and hideView toggle that section, and unbindView
 * reverses the binding and destroys the presenter. Subclasses supply the layout ids, the state
 * type, and the back and toolbar behaviour.
 */
package com.lanvonex.core.component.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ads.ui.StringResolver;
import mvp.BasePresenter;

public abstract class LoginState<ViewPresenter extends BasePresenter> {
    public static int NO_LAYOUT_ID = -1;

    public enum StateType {
        LOGIN,
        FORGOT_PASSWORD,
        IN_PROGRESS
    }

    private View view;
    protected final ViewPresenter presenter;
    protected final StringResolver resources;

    private Unbinder unbinder;

    public LoginState(ViewPresenter presenter, StringResolver resources) {
        this.presenter = presenter;
        this.resources = resources;
    }

    /**
     * ButterKnife is bound before the presenter attaches this state as its view. If getLayoutId is
     * not found in contentView, view stays null and showView and hideView do nothing.
     */
    public void bindView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        if (presenter != null) {
            presenter.attachView(this);
        }
        view = contentView.findViewById(getLayoutId());
    }

    public ViewPresenter getPresenter() {
        return presenter;
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unbinding is skipped when no unbinder is held, but the presenter is destroyed in either
     * case. Clearing view makes the visibility methods no-ops until the next bindView.
     */
    public void unbindView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (presenter != null) {
            presenter.destroy();
        }

        view = null;
    }

    protected abstract int getLayoutId();

    protected abstract int getDefaultLayoutId();

    public abstract StateType getStateType();

    public abstract boolean isBackEnabled();

    protected abstract boolean shouldHideToolbar();
}
