package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One quality a channel is offered in, with its logo, availability and stream types. */
@Parcelize
data class Quality(
    val title: String?,
    val logoToken: String?,
    val level: QualityLevel,
    val availability: Availability,
    val isDrmRequired: Boolean,
    val streamTypeList: List<StreamType>
) : Parcelable
