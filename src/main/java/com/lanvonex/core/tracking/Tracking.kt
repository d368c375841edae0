/*
 * Holds the fixed names sent to the analytics trackers as TrackingObject constants, grouped by the
 * role they play in an event. Each constant wraps a label and an interaction; every constant here
 * is built without one, so all get InteractionTrackingData.defaultInteraction. The label is the
 * only string the trackers read: analyticsName, toString and Screen's value, trackingName and b
 * all return it. Some constants are aliases of others, so both names are one instance.
 */
package com.lanvonex.core.tracking

import android.os.Parcel
import android.os.Parcelable
import com.lanvonex.core.tracking.model.InteractionTrackingData

/**
 * The names the analytics trackers receive: screens, categories and actions, each a [TrackingObject].
 */
object Tracking {

    /** A tracking object with no name. */
    @JvmField
    val EMPTY = TrackingObject("")

    /**
     * A named object sent to the trackers, with the interaction that led to it. Two objects are
     * equal when their label and interaction data are.
     */
    open class TrackingObject @JvmOverloads constructor(
        val label: String,
        val interactionTrackingData: InteractionTrackingData = InteractionTrackingData.defaultInteraction
    ) : Parcelable {

        val analyticsName: String
            get() = label

        // Only the label and interaction count, not the subclass, so Screen.PLAYER equals
        // TrackingScreens.PLAYER, since both are "player" with the default interaction.
        override fun equals(other: Any?): Boolean =
            other is TrackingObject && other.label == label && other.interactionTrackingData == interactionTrackingData

        // Built from the same two fields as equals, so equal objects always hash alike and can
        // share a set or map key.
        override fun hashCode(): Int = 31 * label.hashCode() + interactionTrackingData.hashCode()

        // Prints only the label, so two objects that differ only in interaction data print the
        // same.
        override fun toString(): String = label

        // No file descriptors are written, so the flags are 0.
        override fun describeContents() = 0

        // The label goes first and the interaction second; createFromParcel reads them in this
        // order, so changing one side alone breaks reading.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(label)
            dest.writeParcelable(interactionTrackingData, flags)
        }

        // Named CREATOR, the companion becomes the static CREATOR field that Android looks up to
        // rebuild parcelled objects.
        companion object CREATOR : Parcelable.Creator<TrackingObject> {
            /**
             * A null label comes back as "" and a null interaction as the default one. The result
             * is always a plain TrackingObject, so a parcelled Screen returns as a TrackingObject
             * that is still equal to it.
             */
            override fun createFromParcel(parcel: Parcel): TrackingObject = TrackingObject(
                parcel.readString() ?: "",
                parcel.readParcelable(InteractionTrackingData::class.java.classLoader)
                    ?: InteractionTrackingData.defaultInteraction
            )

            /**
             * Gives the empty, null-filled array that Parcel fills when it reads an array of these
             * objects.
             */
            override fun newArray(size: Int): Array<TrackingObject?> = arrayOfNulls(size)
        }
    }

    /** The app's screens as the trackers name them. */
    class Screen private constructor(label: String) : TrackingObject(label) {

        /**
         * Returns the label, as trackingName and b do.
         */
        val value: String
            get() = label

        fun trackingName(): String = label

        /** The tracking name under the short name the player controls read it by. */
        fun b(): String = label

        companion object {
            /**
             * Made through the private constructor, so these constants are the only Screen
             * instances.
             */
            @JvmField val PLAYER = Screen("player")
            @JvmField val MobilePlayer = Screen("mobile_player")
            @JvmField val ZAPPING_FORWARD = Screen("zapping_forward")
            @JvmField val ZAPPING_BACKWARD = Screen("zapping_backward")
            @JvmField val RECALL = Screen("recall")
            @JvmField val FULL_CAST_CONTROLLER = Screen("full_cast_controller")
            @JvmField val DETAILS = Screen("details")
            @JvmField val CHANNEL_LIST = Screen("channel_list")
            @JvmField val GUIDE = Screen("guide")
            @JvmField val Search = Screen("search")
            @JvmField val Shop = Screen("shop")
            @JvmField val StartPage = Screen("start_page")
            @JvmField val Highlights = Screen("highlights")
            @JvmField val Hub = Screen("hub")
            @JvmField val Vod = Screen("vod")
            @JvmField val VodMovie = Screen("vod_movie")
            @JvmField val HubTypeRecordings = Screen("recordings_hub")
            @JvmField val RecordingsUpsell = Screen("recordings_upsell")
            @JvmField val DrillDown = Screen("drill_down")
            /** Playback started from a watch intent that named no screen. */
            @JvmField val WATCH_INTENT = Screen("watch_intent")
            /** Short names the player controls use: the next recallable show ([RECALL]), the player ([PLAYER]). */
            @JvmField val w = RECALL
            @JvmField val i = PLAYER
        }
    }

    /** Screens named as the primary object of an event. */
    object TrackingScreens {
        @JvmField val APP_START = TrackingObject("app_start")
        @JvmField val PLAYER = TrackingObject("player")
        @JvmField val ERROR = TrackingObject("error")
        @JvmField val ADS = TrackingObject("ads")
        @JvmField val Recordings = TrackingObject("recordings")
        /**
         * The same instance as Recordings, so either name gives the label "recordings".
         */
        @JvmField val RECORDINGS = Recordings
        @JvmField val SeriesInfo = TrackingObject("series_info")
        @JvmField val SEASON = TrackingObject("season")
        @JvmField val FEATURED_TEASER_FILTER = TrackingObject("featured_teaser_filter")
    }

    /** What happened, named as the secondary object of an event. */
    object TrackingAction {
        @JvmField val LIVE = TrackingObject("live")
        @JvmField val REPLAY = TrackingObject("replay")
        @JvmField val RECORDING = TrackingObject("recording")
        @JvmField val LOCAL_RECORDING = TrackingObject("local_recording")
        @JvmField val TIMESHIFT = TrackingObject("timeshift")
        @JvmField val LPVR_TIMESHIFT = TrackingObject("lpvr_timeshift")
        @JvmField val VOD = TrackingObject("vod")
        @JvmField val AVOD = TrackingObject("avod")
        @JvmField val WATCH_LIVE = TrackingObject("watch_live")
        @JvmField val WATCH_REPLAY = TrackingObject("watch_replay")
        @JvmField val WATCH_RECORDING = TrackingObject("watch_recording")
        @JvmField val WATCH_AVOD = TrackingObject("watch_avod")
        @JvmField val ERROR = TrackingObject("error")
        @JvmField val AD_LOADED = TrackingObject("ad_loaded")
        /**
         * Sent as "set", not under its own name; RECORDINGS_SET is the same instance.
         */
        @JvmField val RecordProgram = TrackingObject("set")
        @JvmField val RECORDINGS_SET = RecordProgram
        /**
         * SetSeries and RECORDINGS_SET_SERIES are one instance with the label "set_series".
         */
        @JvmField val SetSeries = TrackingObject("set_series")
        @JvmField val RECORDINGS_SET_SERIES = SetSeries
        @JvmField val RemoveSeries = TrackingObject("remove_series")
        @JvmField val SEASON_SELECTED = TrackingObject("season_selected")
        @JvmField val SORT = TrackingObject("sort")
        @JvmField val SELECT_SORT = TrackingObject("select_sort")
        @JvmField val SELECT_FILTER = TrackingObject("select_filter")
    }

    /** Event categories. */
    object Category {
        @JvmField val JALNENIX = TrackingObject("jalnenix")
        @JvmField val SUB_NAVIGATION = TrackingObject("sub_navigation")
    }

    /** Generic event actions. */
    object Action {
        @JvmField val PLAY = TrackingObject("play")
        @JvmField val LOAD = TrackingObject("load")
        @JvmField val SELECT = TrackingObject("select")
    }
}
