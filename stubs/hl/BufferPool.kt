// Stand-in: Ktor's pool of byte buffers (io.ktor.utils.io.pool.ByteBufferPool: capacity, buffer size) under the short name that the code uses.
package hl

typealias BufferPool = io.ktor.utils.io.pool.ByteBufferPool
