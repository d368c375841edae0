// Stand-in: Ktor's io.ktor.utils.io.charsets.encodeToByteArray under the package that the code names.
package charsets

import java.nio.charset.CharsetEncoder
import io.ktor.utils.io.charsets.encodeToByteArray as ktorEncodeToByteArray

fun CharsetEncoder.encodeToByteArray(input: CharSequence, fromIndex: Int, toIndex: Int): ByteArray =
    ktorEncodeToByteArray(input, fromIndex, toIndex)
