package filter

import androidx.annotation.DrawableRes
import emptystate.HubConfiguration

/**
 * A filter on a hub's content, with the empty state shown when nothing passes it.
 */
interface ContentFilter {
    @get:DrawableRes
    val image: Int
    val title: String
    val text: String
    val buttonText: String
    val action: HubConfiguration
}
