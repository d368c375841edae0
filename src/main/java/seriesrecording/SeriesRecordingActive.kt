package seriesrecording

/** Whether a series recording is set for the series of the teaser with [teasableId]. */
data class SeriesRecordingActive(val teasableId: String, val isActive: Boolean)
