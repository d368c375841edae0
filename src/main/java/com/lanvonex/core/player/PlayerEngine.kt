package com.lanvonex.core.player

import android.content.Context

/** What PlayerEngineFactory makes, a new one per call; no built code reads it yet. */
class PlayerEngine(@Suppress("UNUSED_PARAMETER") context: Context)
