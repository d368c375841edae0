package inappresources

import com.sak.player.R

/** The topic settings screen's views. */
object IdRes {
    @JvmField val recyclerView = R.id.recyclerView
    @JvmField val toolbar = R.id.toolbar
    @JvmField val progressBar = R.id.progressBar
}
