package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.joda.time.Duration

/**
 * The padding a stream carries before ([pre]) and after ([post]) the show itself.
 */
@Parcelize
data class PaddingInfo(
    val pre: Duration = Duration.ZERO,
    val post: Duration = Duration.ZERO
) : Parcelable
