package presenter

import app.config2.BasePresenter

/** A screen that hands its lifecycle on to the presenters registered with it. */
interface PresenterRegistry {
    fun register(presenterLifecycle: BasePresenter)
}
