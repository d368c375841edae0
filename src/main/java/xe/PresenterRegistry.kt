/*
 * Names presenter.PresenterRegistry as PresenterRegistry within package xe.
 */
package xe

typealias PresenterRegistry = presenter.PresenterRegistry
