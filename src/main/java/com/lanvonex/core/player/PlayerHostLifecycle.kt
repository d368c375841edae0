package com.lanvonex.core.player

import android.os.Bundle
import app.config2.BasePresenter

/**
 * The host screen's lifecycle as its presenter receives it. A presenter overrides the calls it has
 * work for and hands the others to PlayerLifecycleHelper / PlayerStopHelper, which do nothing.
 */
interface PlayerHostLifecycle : BasePresenter {
    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun detachView()

    fun onSaveInstanceState(outState: Bundle)

    fun onRestoreInstanceState(savedInstanceState: Bundle)

}
