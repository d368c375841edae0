package com.lanvonex.core.player.buffer

/** SmartBufferManager under the name AppModule.providePlayer takes. */
class BufferConfig : SmartBufferManager()
