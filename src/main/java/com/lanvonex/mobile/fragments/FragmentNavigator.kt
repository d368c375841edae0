package com.lanvonex.mobile.fragments

import ads.ui.UriFactory
import app.config2.AppSettings
import app.injection.NavigationHelper

/**
 * The fragments' navigator as app.di2's AppModule makes it (ProvideFragmentFactory), on the
 * navigation helper, the URI builder and the app's settings; no caller uses a member of it yet.
 */
class FragmentNavigator(
    private val navigationHelper: NavigationHelper,
    private val uriFactory: UriFactory,
    private val settings: AppSettings
)
