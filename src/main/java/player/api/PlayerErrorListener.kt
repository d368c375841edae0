/*
 * A playback listener that is also told of HTTP data source failures.
 */
package player.api

import com.google.android.exoplayer2.upstream.HttpDataSource

interface PlayerErrorListener : PlaybackListener {
    fun onHttpError(e: HttpDataSource.HttpDataSourceException)
}
