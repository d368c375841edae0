/*
 * Makes config.BasePresenter available in the base package as BasePresenter.
 */
package base

typealias BasePresenter = config.BasePresenter
