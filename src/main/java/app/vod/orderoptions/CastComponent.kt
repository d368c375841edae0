package app.vod.orderoptions

/**
 * The cast graph, which the application holds (see [CastComponentHolder]).
 */
interface CastComponent
