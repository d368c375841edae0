package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A VOD series as ZAPI sends it.
 */
@Parcelize
data class VodSeries(
    val id: String = ""
) : Parcelable
