package pb

import com.sak.player.R

/** The topic settings rows' layout. */
object LayoutRes {
    @JvmField val item_messages_settings = R.layout.item_messages_settings
}
