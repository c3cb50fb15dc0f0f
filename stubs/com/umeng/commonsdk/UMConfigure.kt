/*
 * preInit and setProcessEvent do nothing, and init ignores all its arguments.
 */
package com.umeng.commonsdk

import android.content.Context

/**
 * Stand-in for the Umeng analytics SDK's configuration entry point (not served by any registry).
 * It sends nothing; init only records that the SDK was started.
 */
object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    var isInit = false
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        isInit = true
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
