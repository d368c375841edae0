package com.lanvonex.mobile.fragments

import androidx.fragment.app.Fragment

/**
 * The navigation drawer as a fragment, which the app graph injects (app.di2.AppComponent); the
 * main screen lists its drawer entries itself, so nothing shows this fragment yet.
 */
class NavigationDrawerFragment : Fragment()
