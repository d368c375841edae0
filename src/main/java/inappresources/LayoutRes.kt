package inappresources

import com.sak.player.R

/** The topic settings screen's layout. */
object LayoutRes {
    @JvmField val fragmentTopicSettings = R.layout.fragment_topic_settings
}
