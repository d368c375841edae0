package program

/** A programme's details screen: its texts and the links out of it, beside the recording logic's view. */
interface ProgramDetailView : program.detail.ProgramDetailView {
    /** True once the screen's views are there to be filled. */
    fun isReady(): Boolean

    fun setTitleVisibility(visibility: Int)

    fun setEpisodeTitle(episodeTitle: CharSequence?)

    fun setEpisodeTitleVisibility(visibility: Int)

    fun setSeriesButtonVisible(isVisible: Boolean)

    fun showAvailabilityHint(hint: String)

    fun setBroadcastTime(broadcastTime: String)

    fun setBroadcastTimeVisibility(visibility: Int)

    /** [meta] is the info line (season and episode, genre, country, year, length, rating). */
    fun setDescription(description: String?, meta: String, credits: List<com.lanvonex.core.model.programinfo.Person>?)

    fun openSeries(channelCid: String, seriesId: Int)

    fun openUrl(url: String)

    fun showError(message: String)
}
