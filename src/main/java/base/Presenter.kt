/*
 * A second alias for config.BasePresenter; it is the same type as BasePresenter.
 */
package base

typealias Presenter = config.BasePresenter
