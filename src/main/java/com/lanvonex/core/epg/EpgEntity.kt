package com.lanvonex.core.epg

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanvonex.core.model.programinfo.CastPerson
import com.lanvonex.core.model.programinfo.ConnectedContent
import com.lanvonex.core.model.programinfo.CrewPerson

/** One stored guide entry: a program on one channel, keyed by "showId:cid". */
@Entity(tableName = "epg")
data class EpgEntity(
    @PrimaryKey val id: String,
    val showId: Long,
    val title: String?,
    val episodeTitle: String?,
    val cid: String,
    val categoryList: List<String>?,
    val categoryIdList: List<Int>?,
    val startMillis: Long,
    val endMillis: Long,
    val description: String?,
    val productionYear: Int,
    val countryCode: String?,
    val creditsJson: String?,
    val blackout: Boolean,
    val imageToken: String?,
    val genresList: List<String>?,
    val isSeriesRecordingEligible: Boolean,
    val isRecordingEligible: Boolean,
    val showIdInPowerGuideList: Int,
    val fsk: String?,
    val episode: Int?,
    val season: Int?,
    val hideUntilRecording: Boolean,
    val continueWatching: Boolean,
    val castPersons: List<CastPerson>?,
    val crewPersons: List<CrewPerson>?,
    val replayUntilInMillis: Long,
    val recordingUntilInMillis: Long,
    val isYouthProtectionRequired: Boolean,
    val connectedContents: List<ConnectedContent>?
)
