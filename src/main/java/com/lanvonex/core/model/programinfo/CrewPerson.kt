package com.lanvonex.core.model.programinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Someone behind the camera of a programme (director, writer ...), with the function. */
@Parcelize
data class CrewPerson(
    override val name: String,
    val role: String?
) : Person, Parcelable
