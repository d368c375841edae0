package base

/** The details screens' name for [view.BaseView]. */
typealias BaseView = view.BaseView
