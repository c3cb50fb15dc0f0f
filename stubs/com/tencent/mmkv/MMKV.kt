/*
 * Each instance loads the file once and keeps every value as a string. decodeInt and decodeBool
 * therefore return the default for text that does not parse. initialize drops the cached instance,
 * so the next defaultMMKV reloads the file.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

/**
 * Stand-in for Tencent MMKV, whose native library cannot load on the JVM. A small key-value store
 * that keeps every value in one properties file under the directory that [initialize] sets up, and
 * writes the file on every change.
 */
class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    fun encode(key: String, value: String?): Boolean = save(key, value)

    fun encode(key: String, value: Int): Boolean = save(key, value.toString())

    fun encode(key: String, value: Boolean): Boolean = save(key, value.toString())

    fun decodeString(key: String, defaultValue: String?): String? = values.getProperty(key) ?: defaultValue

    fun decodeInt(key: String, defaultValue: Int): Int = values.getProperty(key)?.toIntOrNull() ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        values.getProperty(key)?.toBooleanStrictOrNull() ?: defaultValue

    @Synchronized
    private fun save(key: String, value: String?): Boolean {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
        return true
    }

    companion object {
        private var rootDir: File? = null
        private var defaultInstance: MMKV? = null

        /** Sets up the store's directory under the app's files and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            rootDir = dir
            defaultInstance = null
            return dir.path
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV {
            val dir = checkNotNull(rootDir) { "You should Call MMKV.initialize() first." }
            return defaultInstance ?: MMKV(File(dir, "mmkv.default")).also { defaultInstance = it }
        }
    }
}
