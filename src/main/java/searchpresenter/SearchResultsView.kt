package searchpresenter

import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.tracking.Tracking
import externalapp.ExternalAppDialogData

/**
 * The search results screen as the search presenter drives it: the results, the progress header
 * while a search runs, and the screens that a chosen result opens.
 */
interface SearchResultsView {
    val trackingScreen: Tracking.TrackingObject
    val emptyContent: Void?
    fun showsToolbar(): Boolean
    fun addListHeader()
    fun removeListHeader()
    fun clearResults()
    fun showResults(results: SearchResults)
    fun onEmptyResults()
    fun openProgram(programInfo: ProgramInfo)
    fun openRecording(recordingInfo: RecordingInfo)
    fun openAvodVideo(avodVideo: AvodVideo)
    fun onChannelSelected(cid: String)
    fun showVodMovie(vodMovie: VodMovie)
    fun showVodSeries(vodSeries: VodSeries)
    fun openDeepLink(deepLink: String)
    fun showChannelAlert(channelTitle: String, message: String?)
    fun showExternalAppDialog(externalAppDialogData: ExternalAppDialogData)
}
