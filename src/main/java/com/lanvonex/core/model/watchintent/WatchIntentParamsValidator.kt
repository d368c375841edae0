package com.lanvonex.core.model.watchintent

import ads.ui.NetworkState
import channels.ChannelData
import channels.ChannelField
import channels.ChannelsDataSource
import io.reactivex.Single
import xl.w_2

/**
 * Whether watch intent params may be played now: a live channel must be one of the account's and
 * not restricted (one offered in HD only needs the higher subscription), and is streamed only
 * where the network allows streaming (Wi-Fi); a replay's channel must offer replay; anything else
 * may be played.
 */
class WatchIntentParamsValidator(
    private val channelsDataSource: ChannelsDataSource,
    private val channelField: ChannelField,
    private val networkState: NetworkState
) {

    fun validate(params: WatchIntentParams): w_2<ValidationResult> = when (params) {
        is LiveWatchIntentParams -> check(params.cid) { channel ->
            when {
                !channelField.isRestricted(channel) ->
                    if (networkState.isStreamingAllowed) Successful else WifiNeededError
                channelField.isHdOnly(channel) -> HiQNeededError
                else -> ChannelUnavailableError
            }
        }
        is ReplayWatchIntentParams -> check(params.programInfo.cid) { channel ->
            if (channelField.hasReplay(channel)) Successful else ReplayIsNotAllowed
        }
        else -> w_2.v(Successful)
    }

    /** An unknown channel can't be watched. */
    private fun check(cid: String?, result: (ChannelData) -> ValidationResult): w_2<ValidationResult> =
        if (cid == null) w_2.v(ChannelUnavailableError)
        else w_2(channelsDataSource.getChannelData(cid).map(result).onErrorResumeNext { _: Throwable -> Single.just(ChannelUnavailableError) })
}
