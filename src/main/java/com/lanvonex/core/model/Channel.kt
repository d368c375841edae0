package com.lanvonex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A channel as stored in the channel provider; [favorite] is its position among the favorites,
 * -1 when it is none.
 */
@Parcelize
data class Channel(
    val id: Long,
    val title: String,
    val cid: String,
    val isRecordingAvailable: Boolean,
    val groupName: String,
    val favorite: Int,
    val number: Int,
    val isGt12BV: Boolean,
    val qualityList: MutableList<Quality> = ArrayList()
) : Parcelable {

    fun addQuality(quality: Quality) {
        qualityList.add(quality)
    }
}
