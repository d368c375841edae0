package inappresources

import com.sak.player.R

/** The topic settings toolbar's back icon. */
object DrawableRes {
    @JvmField val navigationIcon = R.drawable.topic_settings_navigation_icon
}
