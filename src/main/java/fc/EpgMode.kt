package fc

import com.sak.player.R
import emptystate.HubConfiguration
import filter.ContentFilter

/**
 * Which programmes the guide shows. As a hub's filter it brings the empty state of a hub that
 * shows no programme in that mode, whose button opens the guide in it.
 */
enum class EpgMode(
    override val image: Int,
    override val title: String,
    override val text: String,
    override val buttonText: String
) : ContentFilter, HubConfiguration {
    RECORDINGS(R.drawable.empty_recordings, "No recordings yet", "Programmes you record are shown here.", "Open the guide");

    override val action: HubConfiguration
        get() = this
}
