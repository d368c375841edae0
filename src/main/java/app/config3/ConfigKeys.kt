package app.config3

/**
 * key for callsign value
 */
private val callsignKey = "callsign"

/**
 * key for channel ids value
 */
private val channelIdsKey = "lanvonex_channel_ids"

/**
 * key for combee id
 */
private val amazonCombeeIdKey = "amazon_combee_id"

/**
 * returns the callsign key
 *
 * @return the callsign key
 */
fun callsignKey() = callsignKey

/**
 * returns the channel ids key
 *
 * @return the channel ids key
 */
fun channelIdsKey() = channelIdsKey

/**
 * returns the combee id key
 *
 * @return the combee id key
 */
fun amazonCombeeIdKey() = amazonCombeeIdKey
