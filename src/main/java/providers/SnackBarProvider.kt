package providers

/**
 * The snackbars the player's controls show (undo, retry); ads.ui.SnackbarHelper is the one in use.
 */
interface SnackBarProvider
