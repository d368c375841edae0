package app.config

import injection.FragmentComponent

/**
 * Implemented by the context that hands the app's component to the dialogs it shows.
 */
interface ApplicationComponentProvider {
    val applicationComponent: FragmentComponent
}
