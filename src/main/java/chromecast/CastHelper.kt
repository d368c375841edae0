package chromecast

/** The player fragment's name for the cast player. */
typealias CastHelper = cast.CastHelper
