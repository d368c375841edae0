package com.lanvonex.core.player

/** StreamStartupTimeReporter under the name AppModule.providePlayer takes. */
class PlaybackFactory : StreamStartupTimeReporter()
