package castinfo

/**
 * The stream that a cast session's media is, as the receiver's custom data ("watchInfo") names it
 * by its stream type; read back from a session's MediaInfo by CastMediaInfoMapper.
 */
sealed class StreamInfo2

class LiveStreamInfo : StreamInfo2()

class VodMovieStreamInfo : StreamInfo2()

class VodEpisodeStreamInfo : StreamInfo2()

class RecordingStreamInfo : StreamInfo2()

class AvodStreamInfo : StreamInfo2()

class TimeshiftStreamInfo : StreamInfo2()

class ReplayStreamInfo : StreamInfo2()

/** A watch info of no stream type that the app knows (or none). */
object UnknownStreamInfo : StreamInfo2()
