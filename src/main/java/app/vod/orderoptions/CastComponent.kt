package app.vod.orderoptions

/**
 * The cast graph, which the application holds (see [CastComponentHolder]).
 */
interface CastComponent

/**
 * Implemented by the application, which builds and holds the [CastComponent].
 */
interface CastComponentHolder {
    fun getCastComponent(): CastComponent
}
