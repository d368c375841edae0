package helper

/** How a logo image is asked for. */
object ImageOptions {
    /** [white]: the logo drawn in white (for a dark background). */
    data class Config(val white: Boolean)
}
