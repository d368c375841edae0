package com.lanvonex.core.player

import com.lanvonex.core.model.watchintent.WatchIntentResult

/**
 * What became of a watch request: the playable to show, or the watch intent result (a validation
 * error) that stopped it.
 */
sealed class PlayableResult

class PlayableSuccess(val playable: Playable) : PlayableResult()

class PlayableResultError(val watchIntentResult: WatchIntentResult) : PlayableResult()
