package seriesrecording

/** Asks whether the series of a teaser is recorded on the given channel. */
data class SeriesRecordingRequest(val teasableId: String, val cid: String?, val seriesId: Int?)
