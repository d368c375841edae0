package mvp

/**
 * Base for presenters that drive one view at a time. The view is held from attachView until
 * detachView; destroy drops it too, and the same presenter can be attached again afterwards.
 */
abstract class BasePresenter<View> : config.BasePresenter {
    var view: View? = null
        private set

    /** Keeps the view and starts the presenter's work for it ([initialize]). */
    open fun attachView(view: View) {
        this.view = view
        initialize()
    }

    /** Ends the presenter's work for its view ([release]) and drops the view. */
    open fun detachView() {
        release()
        this.view = null
    }

    /** Starts the work for the view just attached. */
    open fun initialize() {
    }

    /** Ends the work started for the view. */
    open fun release() {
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
