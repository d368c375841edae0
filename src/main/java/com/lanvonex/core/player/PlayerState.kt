package com.lanvonex.core.player

import android.content.Context

/** What PlayerStateFactory makes, a new one per call; no built code reads it yet. */
class PlayerState(@Suppress("UNUSED_PARAMETER") context: Context)
