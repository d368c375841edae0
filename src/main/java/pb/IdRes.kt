package pb

import com.sak.player.R

/** The ids of the topic settings rows' views. */
object IdRes {
    @JvmField val messages_settings_title = R.id.messages_settings_title
    @JvmField val messages_settings_description = R.id.messages_settings_description
    @JvmField val messages_settings_switch = R.id.messages_settings_switch
}
