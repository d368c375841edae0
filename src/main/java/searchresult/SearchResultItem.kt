package searchresult

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries

/**
 * One row of the search results: a programme, a recording, an on-demand video, a channel, a film,
 * a series or another app's content.
 */
sealed class SearchResultItem

class ProgramResult(val programInfo: ProgramInfo) : SearchResultItem()

class RecordingResult(val recordingInfo: RecordingInfo) : SearchResultItem()

class AvodResult(val avodVideo: AvodVideo) : SearchResultItem()

class ChannelResult(val cid: String, val title: String) : SearchResultItem()

class VodMovieResult(val vodMovie: VodMovie) : SearchResultItem()

class VodSeriesResult(val vodSeries: VodSeries) : SearchResultItem()

class ExternalResult(val title: String, val deepLink: String) : SearchResultItem()
