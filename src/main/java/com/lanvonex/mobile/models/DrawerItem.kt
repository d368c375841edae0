package com.lanvonex.mobile.models

import androidx.annotation.StringRes
import com.sak.player.R

/**
 * The entries of the main screen's navigation drawer, each with its title; NONE marks a screen
 * that no entry stands for.
 */
enum class DrawerItem(@StringRes val titleResId: Int) {
    HIGHLIGHTS(R.string.highlights),
    VOD(R.string.vod),
    HUBTYPE_RECORDINGS(R.string.hubtype_recordings),
    UPSELL_RECORDINGS(R.string.hubtype_recordings),
    GUIDE(R.string.drawer_guide),
    SHOP(R.string.drawer_shop),
    LOGOUT(R.string.drawer_logout),
    NONE(0)
}
