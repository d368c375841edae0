package com.lanvonex.mobile

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.di2.AppComponent
import component.ComponentProvider
import view.BaseView

/**
 * An activity that the app graph (app.di2.AppComponent) injects before it creates its views; the
 * fragments it hosts inject through [base.BaseActivity]'s component. Its presenters' errors show as
 * a dialog.
 */
abstract class BaseActivity : base.BaseActivity(), BaseView {

    abstract fun injectComponent(activityComponent: AppComponent)

    override fun onCreate(savedInstanceState: Bundle?) {
        injectComponent((application as ComponentProvider).getComponent(AppComponent::class))
        super.onCreate(savedInstanceState)
    }

    override fun showErrorDialog(@StringRes errorMessage: Int) {
        AlertDialog.Builder(this).setMessage(errorMessage).setPositiveButton(android.R.string.ok, null).show()
    }
}
