package presenter

/**
 * Base for presenters that drive one view at a time. The view is held from bindView until
 * onDetach or destroy.
 */
abstract class BasePresenter<View> {
    private var view: View? = null

    open fun bindView(view: View) {
        this.view = view
    }

    fun boundView(): View? = view

    fun getView(): View? = view

    open fun onDetach() {
        view = null
    }

    open fun destroy() {
        view = null
    }
}
