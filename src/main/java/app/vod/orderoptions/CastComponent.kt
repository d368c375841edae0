package app.vod.orderoptions

import com.lanvonex.jalnenix.CastOptionsProvider
import com.lanvonex.jalnenix.ZVideoIntentReceiver
import jalnenix.CastDialogComponent
import jalnenix.HowToDialogComponent

/**
 * The cast graph, which the application holds (see [CastComponentHolder]): it builds the cast
 * dialogs' components.
 */
interface CastComponent {
    fun builder(): CastDialogComponent.Builder

    fun howToDialogBuilder(): HowToDialogComponent.Builder

    /** Fills the Cast framework's options provider (its config). */
    fun inject(provider: CastOptionsProvider)

    /** Fills the cast notification's intent receiver. */
    fun inject(receiver: ZVideoIntentReceiver)
}
