package app.config2

/**
 * A presenter that takes its screen's view once the view exists.
 */
interface BaseView<V> {

    fun attachView(view: V)
}
