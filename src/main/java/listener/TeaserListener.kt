package listener

import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import externalapp.ExternalAppDialogData

/**
 * What the hub screen does for a teaser picked on it: options, details and dialogs.
 */
interface TeaserListener {
    fun onAvodSelected(avodTeaser: AvodTeaser)

    fun onEditorialPageTeaserSelected(editorialPageTeaser: EditorialPageTeaser)

    fun onProgramTeaserLongClick(programTeaser: ProgramTeaser)

    fun showEditorialOptions(editorialPageTeaser: EditorialPageTeaser)

    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)

    fun onHubRefreshed()
}
