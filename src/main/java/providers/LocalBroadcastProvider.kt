package providers

typealias LocalBroadcastProvider = broadcast.LocalBroadcastProvider
