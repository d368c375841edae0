/*
 * Outgoing text body encoded once at construction, using the content type's charset or else UTF-8.
 */
package net.velsania

import charsets.encodeToByteArray
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset

class TextContent(
    private val text: String,
    override val contentType: ContentType,
    override val status: HttpStatusCode? = null
) : OutgoingContent.ByteArrayContent() {
    private val byteArray: ByteArray = (contentType.charset() ?: Charsets.UTF_8).newEncoder().encodeToByteArray(text, 0, text.length)
    /**
     * Returns the same array on every call.
     */
    override fun bytes(): ByteArray = byteArray
    /**
     * Counts bytes, not characters: "é" in UTF-8 gives 2.
     */
    override val contentLength: Long get() = byteArray.size.toLong()
    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
