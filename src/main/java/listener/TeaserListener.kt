package listener

import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser

/**
 * What the hub screen does for a teaser picked on it: options, details and dialogs.
 */
interface TeaserListener {
    fun onAvodSelected(avodTeaser: AvodTeaser)

    fun onEditorialPageTeaserSelected(editorialPageTeaser: EditorialPageTeaser)

    fun onProgramTeaserLongClick(programTeaser: ProgramTeaser)

    fun onHubRefreshed()
}
