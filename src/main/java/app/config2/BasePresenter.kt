package app.config2

/** A screen's presenter, under the name the player and shop screens use. */
typealias BasePresenter = config.BasePresenter
