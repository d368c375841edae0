package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The directors and actors of a VOD title or an AVOD video, by name.
 */
@Parcelize
data class VodCredits(
    val directors: List<String>? = null,
    val actors: List<String>? = null
) : Parcelable
