package com.lanvonex.core.player

import android.content.Context

/** ExoPlayerFactory under the name AppModule.providePlayer takes. */
class StreamResolver(context: Context) : ExoPlayerFactory(context)
