package castinfo

/** What a cast session's media carries for the receiver: its stream, licence and VAST URLs and the data's version. */
data class CastWatchInfo(
    val watchInfo: StreamInfo2,
    val licenseUrl: String?,
    val vastUrl: String?,
    val version: Float
)
