package app.injection

/** The logo options under the name that the VOD details use: [Options] is a plain [LogoType]. */
object DbEpgDataSource {
    @Suppress("FunctionName")
    fun Options(white: Boolean): LogoType = LogoType.Plain(white)
}
