/*
 * Names mvp's BasePresenter, with its View parameter, in package xe.
 */
package xe

typealias BasePresenter<View> = mvp.BasePresenter<View>
