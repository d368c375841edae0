package recording

import com.google.gson.annotations.SerializedName

/**
 * The series recording that the backend set up.
 */
data class RecordSeriesInfo(
    @SerializedName("series_id") val seriesId: Int?,
    val cid: String?
)
