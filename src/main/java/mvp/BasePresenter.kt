package mvp

/**
 * Base for presenters that drive one view at a time. The view is held from attachView until
 * detachView; destroy drops it too, and the same presenter can be attached again afterwards.
 */
abstract class BasePresenter<View> : config.BasePresenter {
    var view: View? = null
        private set

    open fun attachView(view: View) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
    }

    fun destroy() {
        detachView()
    }

    open fun onDestroy() {
        detachView()
    }

    /** Ends the presenter's work; the view is dropped. */
    open fun dispose() {
        detachView()
    }
}
