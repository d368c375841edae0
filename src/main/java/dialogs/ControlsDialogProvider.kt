package dialogs

/** The dialogs of the series' season pages: the app's DialogHelper. */
typealias ControlsDialogProvider = ads.ui.DialogHelper
