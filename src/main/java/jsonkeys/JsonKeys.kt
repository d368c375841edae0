package jsonkeys

/** The keys of a callsign mapping's JSON (CallsignMapping): its callsign, channel ids and Amazon id. */
const val JSON_KEY_CALLSIGN = "callsign"
const val JSON_KEY_AMAZON_ID = "amazon_combee_id"
const val channelIdsKey = "cids"
