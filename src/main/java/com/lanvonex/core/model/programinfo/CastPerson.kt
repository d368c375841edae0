package com.lanvonex.core.model.programinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An actor of a programme, with the part played. */
@Parcelize
data class CastPerson(
    override val name: String,
    val character: String?
) : Person, Parcelable
