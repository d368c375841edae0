package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One way to order a VOD title within a terms catalog: the token the order and playback name it
 * by, and its price as shown.
 */
@Parcelize
data class Term(
    val token: String? = null,
    val price: String? = null,
    val quality: VodQuality? = null
) : Parcelable
