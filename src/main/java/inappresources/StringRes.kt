package inappresources

import com.sak.player.R

/** The topic settings screen's title. */
object StringRes {
    @JvmField val toolbarTitle = R.string.message_topics_title
}
