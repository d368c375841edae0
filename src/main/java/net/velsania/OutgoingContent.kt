/*
 * Defines the sealed shapes an outgoing body can take: written to a channel, read from a channel,
 * a byte array, or nothing. Status, content type and length default to null and headers to empty,
 * so subclasses override only what they know.
 */
package net.velsania

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

sealed class OutgoingContent {
    public open val status: HttpStatusCode? get() = null
    public open val headers: Headers get() = Headers.Empty
    public open val contentType: ContentType? get() = null
    public open val contentLength: Long? get() = null

    public abstract class WriteChannelContent : OutgoingContent() {
        public abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    public abstract class ReadChannelContent : OutgoingContent() {
        public abstract fun readFrom(): ByteReadChannel
    }

    public abstract class ByteArrayContent : OutgoingContent() {
        public abstract fun bytes(): ByteArray
    }

    public abstract class NoContent : OutgoingContent()
}
