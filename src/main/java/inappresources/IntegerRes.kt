package inappresources

import com.sak.player.R

/** The topic settings dialog's theme. */
object IntegerRes {
    @JvmField val dialogTheme = R.style.TopicSettingsDialog
}
