/*
 * Carries the parameters for watching a recording across Android process boundaries as a
 * Parcelable. writeToParcel and the CREATOR's createFromParcel must handle the same five values in
 * the same order, since a Parcel holds no field names.
 */
package com.lanvonex.core.model.watchintent

import android.os.Parcel
import android.os.Parcelable
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.tracking.Tracking

data class RecordingWatchIntentParams(
    val recordingInfo: RecordingInfo,
    override val trackingObject: Tracking.TrackingObject?,
    val startPositionAfterPadding: Long,
    val playWhenReady: Boolean,
    val isCastConnect: Boolean = false
) : WatchIntentParams(trackingObject) {

    override fun describeContents(): Int = 0

    /**
     * Each value is written in the order createFromParcel reads it back, so adding or reordering a
     * field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(recordingInfo, flags)
        parcel.writeParcelable(trackingObject, flags)
        parcel.writeLong(startPositionAfterPadding)
        // Parcel has no plain boolean writer here, so flags go in as 1 or 0 and are read back with
        // != 0.
        parcel.writeInt(if (playWhenReady) 1 else 0)
        parcel.writeInt(if (isCastConnect) 1 else 0)
    }

    /**
     * The companion is named CREATOR so Android can find the Parcelable.Creator by that name when
     * it rebuilds this class.
     */
    companion object CREATOR : Parcelable.Creator<RecordingWatchIntentParams> {
        override fun createFromParcel(parcel: Parcel) =
            RecordingWatchIntentParams(
                recordingInfo = parcel.readParcelable(RecordingWatchIntentParams::class.java.classLoader),
                trackingObject = parcel.readParcelable(RecordingWatchIntentParams::class.java.classLoader),
                startPositionAfterPadding = parcel.readLong(),
                playWhenReady = parcel.readInt() != 0,
                isCastConnect = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<RecordingWatchIntentParams?> = arrayOfNulls(size)
    }
}
