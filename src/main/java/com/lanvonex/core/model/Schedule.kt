package com.lanvonex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A part of a stream's schedule with its ad breaks. */
@Parcelize
data class Schedule(
    @SerializedName("ad_breaks")
    val adBreaks: List<StreamAdBreaksInfo>
) : Parcelable
