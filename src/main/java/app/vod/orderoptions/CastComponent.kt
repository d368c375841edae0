package app.vod.orderoptions

import jalnenix.CastDialogComponent
import jalnenix.HowToDialogComponent

/**
 * The cast graph, which the application holds (see [CastComponentHolder]): it builds the cast
 * dialogs' components.
 */
interface CastComponent {
    fun builder(): CastDialogComponent.Builder

    fun howToDialogBuilder(): HowToDialogComponent.Builder
}
