/*
 * Holds one process-wide pool of ByteBuffer instances, shared through a singleton object.
 */
package app.buffer

import hl.BufferPool
import hl.Pool
import java.nio.ByteBuffer

object ByteBufferPools {
    val bufferPool: Pool<ByteBuffer> = BufferPool(2048, 4098)
}
