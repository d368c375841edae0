package com.lanvonex.core.player

/** What PlayerSessionFactory wraps around an engine; no built code reads it yet. */
class PlayerSession(@Suppress("UNUSED_PARAMETER") engine: PlayerEngine)
