package com.lanvonex.mobile.views.fullcastcontroller

import android.net.Uri
import playercontrols.PlayerControlStreamInfoViewState

/**
 * A channel card's stream info: the programme's [imageUrl] (sharp) behind the card's controls.
 * The card always shows its details handle, the list gives its width and the cast device's name
 * belongs to the mini controller, so [displayHandle], [maxWidth] and [castDeviceName] change
 * nothing in what the controls show.
 */
fun PlayerControlStreamInfoViewState.copy(
    imageUrl: Uri?,
    displayHandle: Boolean,
    castDeviceName: CharSequence,
    maxWidth: Int
): PlayerControlStreamInfoViewState = PlayerControlStreamInfoViewState(
    channelIcon, title, subtitle, imageUrl?.toString() ?: backgroundImage, false, backgroundResource, backgroundColor
)
