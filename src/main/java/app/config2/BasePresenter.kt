package app.config2

import android.content.Intent
import android.os.Bundle

/**
 * A screen's presenter that follows its fragment's lifecycle: created with it, handed its activity
 * results and detached when its view goes.
 */
interface BasePresenter : config.BasePresenter {

    fun onCreate(savedInstanceState: Bundle?) {}

    /** The screen's view exists (the presenter may now fill it). */
    fun onViewCreated(savedInstanceState: Bundle?) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    fun onDetach() {}
}
