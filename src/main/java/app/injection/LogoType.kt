package app.injection

/** Which variant of a brand or channel logo to load. */
sealed class LogoType {
    /** The logo alone, white for dark backgrounds or dark for light ones. */
    data class Plain(val white: Boolean) : LogoType()
}
