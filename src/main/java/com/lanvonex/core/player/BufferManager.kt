package com.lanvonex.core.player

/** MediaSourceFactory under the name AppModule.providePlayer takes. */
class BufferManager(client: okhttp3.OkHttpClient, timeProvider: providers.TimeProvider) : MediaSourceFactory(client, timeProvider)
