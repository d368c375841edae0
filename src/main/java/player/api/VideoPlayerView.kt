/*
 * Supplies what the player renders into: the video surface and its view, subtitle text output, a
 * video format debug output and a streaming listener, plus ad views through AdViewProvider.
 */
package player.api

import android.view.Surface
import android.view.SurfaceView
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.text.TextOutput
import com.lanvonex.core.player.VideoDebugOutput

interface VideoPlayerView : AdViewProvider {
    fun getSurfaceView(): SurfaceView?
    fun getSurface(): Surface?
    fun getTextOutput(): TextOutput
    fun getVideoFormatDebugOutput(): VideoDebugOutput
    fun getStreamingListener(): StreamingListener
}
