package com.lanvonex.core.model.programinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Content tied to a programme (a film or episode on demand, an external offer), by type and id. */
@Parcelize
data class ConnectedContent(
    val type: String,
    val id: String
) : Parcelable
