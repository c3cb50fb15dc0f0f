/*
 * Decides whether a buffer holds text by decoding a copied prefix, so the buffer's own read
 * position never moves.
 */
package unnamed

import java.io.EOFException
import okio.Buffer

fun Buffer.isProbablyUtf8(): Boolean {
    return try {
        val prefix = Buffer()
        // Only the first 64 bytes and at most 16 code points are inspected.
        val byteCount = size.coerceAtMost(64)
        copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            // An empty buffer ends the loop at once and counts as text.
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            // A control character that is not whitespace, such as a zero byte, marks the data as
            // binary. Tabs and newlines pass.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) return false
        }
        true
    } catch (_: EOFException) {
        false
    }
}
