/*
 * A state for the progress section with no presenter. It finds R.id.progress_container, has no
 * header id, disables back and reports that the toolbar should hide, which also makes canLogin
 * pass while it is current.
 */
package com.lanvonex.core.component.login;

import com.sak.player.R;

import ads.ui.StringResolver;

public class ProgressLoginState extends LoginState {
    public ProgressLoginState(StringResolver resources) {
        super(null, resources);
    }

    @Override
    protected int getDefaultLayoutId() {
        return LoginState.NO_LAYOUT_ID;
    }

    @Override
    public StateType getStateType() {
        return StateType.IN_PROGRESS;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.id.progress_container;
    }

    @Override
    public boolean shouldHideToolbar() {
        return true;
    }
}
