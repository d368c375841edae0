package channels

import com.lanvonex.core.model.Channel
import javax.inject.Inject

/** A channel as the app lists and plays it, wrapping the stored [Channel]. */
class ChannelData(val channel: Channel) {

    val cid: String get() = channel.cid

    val id: String get() = channel.cid

    val channelId: String get() = channel.cid

    val title: String get() = channel.title

    /** The favorite column holds the channel's position among the favorites, -1 when it is none. */
    val isFavorite: Boolean get() = channel.favorite >= 0

    val isGt12Enabled: Boolean get() = channel.isGt12BV

    class Factory @Inject constructor() {
        fun create(channel: Channel): ChannelData = ChannelData(channel)
    }

    companion object {
        const val DEFAULT_LOGO_STYLE = "84x48"
        const val PROGRAM_BACKGROUND_LOGO_FORMAT = "480x270"
        const val DETAIL_LOGO_SIZE = "210x120"
    }
}
