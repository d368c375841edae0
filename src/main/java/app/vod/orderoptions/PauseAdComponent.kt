package app.vod.orderoptions

/**
 * The graph behind the pause ad view, which the application builds on request.
 */
interface PauseAdComponent
