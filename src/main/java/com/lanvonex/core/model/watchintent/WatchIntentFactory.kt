package com.lanvonex.core.model.watchintent

import api.WatchService
import channel.ChannelsDataSource
import com.google.android.gms.cast.framework.CastState
import com.lanvonex.core.model.StreamType
import com.lanvonex.core.player.Playable
import xl.w_2

/**
 * Turns what the user asked to watch (WatchIntentParams) into the WatchIntent that fetches its
 * stream, or the ValidationError that says why it can't be watched. Live channels so far; the
 * other params wait for their watch intents.
 */
class WatchIntentFactory(
    private val channelsDataSource: ChannelsDataSource,
    private val watchIntentParamsValidator: WatchIntentParamsValidator,
    private val zapiV3Interface: WatchService,
    private val streamType: StreamType = StreamType.HLS,
    private val maxDrmLevel: String? = null,
    private val useHttps: String? = null
) {

    /** castState is the Cast framework's CastState; a connected session watches for the cast device. */
    fun createWatchIntent(params: WatchIntentParams, castState: Int): w_2<WatchIntentResult> =
        create(params, castState == CastState.CONNECTED)

    /** castState as CastWrapper gives it: true while a cast device is connected. */
    fun createWatchIntent(params: WatchIntentParams, castState: Boolean): w_2<WatchIntentResult> =
        create(params, castState)

    /** The intent that watches the playable again (after a cast switch, a PIN ...). */
    fun createFromPlayable(playable: Playable, isCasting: Boolean): w_2<WatchIntent> =
        create(playable.toWatchIntentParams(null), isCasting).w { result ->
            when (result) {
                is WatchIntentCreated -> result.watchIntent
                is ValidationError -> throw IllegalStateException("Playable can't be watched: ${result.validationResult}")
            }
        }

    /** Params that the validator refuses give its ValidationError; the others their watch intent. */
    private fun create(params: WatchIntentParams, isCasting: Boolean): w_2<WatchIntentResult> =
        watchIntentParamsValidator.validate(params).p { validation ->
            if (validation is Successful) createValid(params, isCasting) else w_2.v<WatchIntentResult>(ValidationError(validation))
        }

    private fun createValid(params: WatchIntentParams, isCasting: Boolean): w_2<WatchIntentResult> = when (params) {
        is LiveWatchIntentParams -> w_2(
            channelsDataSource.getChannelData(params.cid)
                .map<WatchIntentResult> { channelData ->
                    WatchIntentCreated(
                        LiveWatchIntent(
                            zapiV3Interface,
                            channelData.channel,
                            streamType,
                            if (isCasting) streamType else null,
                            maxDrmLevel,
                            useHttps,
                            isCasting = isCasting,
                            trackingObject = params.trackingObject
                        )
                    )
                }
                // A channel that isn't in the account's list can't be watched on it.
                .onErrorReturn { ValidationError(ChannelUnavailableError) }
        )
        else -> w_2.n(UnsupportedOperationException("No watch intent for ${params.javaClass.simpleName} yet"))
    }
}
