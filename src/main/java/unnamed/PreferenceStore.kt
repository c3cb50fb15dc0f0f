/*
 * Reads and writes key-value settings in MMKV's default instance, which must be initialized before
 * any call.
 */
package unnamed

import com.tencent.mmkv.MMKV

object PreferenceStore {
    fun put(key: String, value: Any) {
        // Only String, Boolean and Int values are written; a value of any other type, such as a
        // Long, is ignored.
        when (value) {
            is String -> MMKV.defaultMMKV().encode(key, value)
            is Boolean -> MMKV.defaultMMKV().encode(key, value)
            is Int -> MMKV.defaultMMKV().encode(key, value)
        }
    }

    fun putInt(key: String, value: Int) = put(key, value)

    fun getInt(key: String, defaultValue: Int): Int = MMKV.defaultMMKV().decodeInt(key, defaultValue)

    fun getString(key: String, defaultValue: String?): String? = MMKV.defaultMMKV().decodeString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = MMKV.defaultMMKV().decodeBool(key, defaultValue)
}
