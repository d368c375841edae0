package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.PaddingDuration

/**
 * The padding a stream carries before ([pre]) and after ([post]) the show itself.
 */
@Parcelize
data class PaddingInfo(
    val pre: PaddingDuration = PaddingDuration.ZERO,
    val post: PaddingDuration = PaddingDuration.ZERO
) : Parcelable
