/*
 * Binds search results to rows made of a title and a second text line: each holder subclass takes
 * one result type and hands its title and optional subtitle to show, which hides the second line
 * when there is none. Views are looked up once, at construction, so each row's layout has to hold
 * both ids or building the holder fails.
 */
package viewholder

import android.view.View
import android.widget.TextView
import app.config2.ViewIds
import searchresult.AvodResult
import searchresult.ChannelResult
import searchresult.ExternalResult
import searchresult.ProgramResult
import searchresult.RecordingResult
import searchresult.VodMovieResult
import searchresult.VodSeriesResult

/** A search result row: its title and, where the result has one, a second line. */
abstract class SearchResultViewHolder(itemView: View) {
    private val titleView: TextView = itemView.findViewById(ViewIds.searchResultTitle)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.searchResultSubtitle)

    protected fun show(title: String?, subtitle: String?) {
        titleView.text = title.orEmpty()
        subtitleView.text = subtitle.orEmpty()
        // GONE rather than INVISIBLE, so a row without a subtitle gives up its space; a null title
        // shows as empty text.
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

class ProgramViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    /**
     * Programmes and films are the only results here given a second line.
     */
    fun bind(result: ProgramResult) = show(result.programInfo.title, result.programInfo.episodeTitle)
}

class RecordingViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: RecordingResult) = show(result.recordingInfo.title, null)
}

class AvodViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: AvodResult) = show(result.avodVideo.title, null)
}

class ChannelViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: ChannelResult) = show(result.title, null)
}

class VodMovieViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: VodMovieResult) = show(result.vodMovie.title, result.vodMovie.subtitle)
}

class VodSeriesViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: VodSeriesResult) = show(result.vodSeries.title, null)
}

class ExternalContentViewHolder(itemView: View) : SearchResultViewHolder(itemView) {
    fun bind(result: ExternalResult) = show(result.title, null)
}
