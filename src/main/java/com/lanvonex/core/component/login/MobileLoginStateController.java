package com.lanvonex.core.component.login;

import app.config2.AppSettings;
import ads.ui.DialogHelper;
import ads.ui.StringResolver;

/**
 * The login screen's state controller on phones: the base class's switching between the login,
 * progress and forgot-password states, unchanged.
 */
public class MobileLoginStateController extends LoginStateController {
    public MobileLoginStateController(StringResolver resources, BaseLoginStateView loginStateView,
                                      ProgressLoginState progressState,
                                      BaseForgotPasswordStateView forgotPasswordStateView,
                                      DialogHelper navigator, AppSettings config) {
        super(resources, loginStateView, progressState, forgotPasswordStateView, navigator, config);
    }
}
