package channel

/** A playable of a channel (the timeshift streams): the name the player controls use for ChannelState. */
typealias ChannelPlayable = ChannelState
