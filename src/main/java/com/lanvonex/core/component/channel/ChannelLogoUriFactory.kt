package com.lanvonex.core.component.channel

import channels.ChannelData
import channels.ChannelInfoProvider
import com.lanvonex.core.model.LogoBackColor
import session.SessionManager
import java.util.Locale

/**
 * Builds a channel's logo URL on the session's image service: the logo of the channel id at a
 * size ("84x48"), for a black or white background, as a plain logo or on that background.
 * Empty while there is no session.
 */
class ChannelLogoUriFactory(private val sessionManager: SessionManager) {

    /** As ChannelFactory builds it, with the channels' info provider; the logo URLs need only the session. */
    constructor(sessionManager: SessionManager, @Suppress("UNUSED_PARAMETER") channelInfoProvider: ChannelInfoProvider) : this(sessionManager)

    fun createLogoUri(channel: ChannelData, size: String, backColor: LogoBackColor, withBackground: Boolean): String {
        val base = sessionManager.getCurrentSession()?.imageUrl?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: return ""
        val color = backColor.name.lowercase(Locale.ROOT)
        val variant = if (withBackground) "${color}_background" else color
        return "$base/logos/${channel.cid}/$size/$variant.png"
    }

    /** The logo on the background colour, as a picture behind a programme; empty without a channel. */
    fun getLogoUri(channel: ChannelData?, format: String, backColor: LogoBackColor): String =
        channel?.let { createLogoUri(it, format, backColor, true) } ?: ""

    /** The plain logo for the dark player and cast screens. */
    fun getChannelLogoUri(channel: ChannelData, style: String): String =
        createLogoUri(channel, style, LogoBackColor.BLACK, false)
}
