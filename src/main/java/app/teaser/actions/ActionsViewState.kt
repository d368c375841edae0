package app.teaser.actions

import teaseraction.OpenProgramDetailsAction
import teaseraction.TeaserAction

/**
 * The actions a teaser offers: the tap on the card, an optional button and the details action.
 */
data class ActionsViewState(
    val id: String,
    val primaryAction: TeaserAction,
    val secondaryAction: TeaserAction? = null,
    val detailsAction: TeaserAction? = null,
    val titleAction: TeaserAction? = null,
    val infoAction: TeaserAction? = null,
    val buttonLabelResId: Int? = null,
    val isDefaultButtonStyle: Boolean = true
) {
    /** True when the tap on the card only opens the details. */
    val isDetailsOnly: Boolean
        get() = detailsAction is OpenProgramDetailsAction && primaryAction == detailsAction
}
