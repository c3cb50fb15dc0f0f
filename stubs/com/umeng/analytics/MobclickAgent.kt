/*
 * Accepts any page collection mode and ignores it.
 */
package com.umeng.analytics

/**
 * Stand-in for the Umeng analytics SDK's page statistics (not served by any registry). It sends
 * nothing.
 */
object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }
}
