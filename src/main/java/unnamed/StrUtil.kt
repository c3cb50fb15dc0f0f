/*
 * Creates a new StringBuilder that starts out holding the given characters.
 */
package unnamed

object StrUtil {
    fun builder(start: CharSequence): StringBuilder = StringBuilder(start)
}
