/*
 * Sets up shared services when the app process starts and keeps AccountSession informed of
 * activities as they resume and are destroyed. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then stores the application context, initializes MMKV and, on Android P and
 * later, gives WebView its own data directory in any process other than the default one. Only in
 * the process whose name matches PROCESS_NAME does it start Koin and register this object for
 * activity lifecycle callbacks. The process name comes from /proc/self/cmdline.
 */
package com.zaldanor.driver.ydjkzk.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import unnamed.AccountSession
import unnamed.DeviceInfo

class MyApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * A notNull delegate throws IllegalStateException if read before assignment, so mContext
         * can only be read after onCreate has set it.
         */
        private val contextDelegate = Delegates.notNull<Context>()
        var mContext by contextDelegate
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        MMKV.initialize(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {
                // WebView cannot share a data directory between processes, so each secondary
                // process passes its own name as a suffix before it uses any WebView.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Koin and the lifecycle callbacks are only set up in the main process
        if (TextUtils.equals(PROCESS_NAME, getProcessName(this))) {
            startKoin {
                androidLogger(Level.INFO)
                androidContext(this@MyApplication)
            }
            initJLConfig()
            registerActivityLifecycleCallbacks(this)
        }
    }

    /**
     * This is an instance property, so it is set during construction and already holds its value
     * when onCreate runs.
     */
    private val PROCESS_NAME =
        "com.zaldanor.driver.ydjkzk"  //如果自定义了进程名称，此处需要更改

    private fun getProcessName(context: Context?): String? {
        try {
            val reader = BufferedReader(FileReader(File("/proc/self/cmdline")))
            // cmdline is NUL-separated, and trimming every char up to ' ' strips the trailing
            // NULs, for example "com.app:push\0" becomes "com.app:push".
            return reader.use { it.readLine() }.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // This runs on every resume, so the same activity can be passed here many times before its
        // single removal on destroy.
        AccountSession.getInstance()?.addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        AccountSession.getInstance()?.removeActivity(activity)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs before onCreate, so the secondary dex files are installed before any class in
        // them is loaded.
        MultiDex.install(base)
    }


    private fun initJLConfig(): Unit {
    }



    /**
     * preInit registers the key and channel first, and init then starts collection with an empty
     * push secret.
     */
    fun initUmengSdk() {
        val appKey = "YOUR_UMENG_APP_KEY"
        //预初始化接口
        UMConfigure.preInit(this, appKey, DeviceInfo.getChannel(this))
        /**
         *  appKey 你的appkey
         *   channel 渠道
         *   deviceType 设置设备类型，【UMConfigure.DEVICE_TYPE_PHONE 】 为手机类型 【UMConfigure.DEVICE_TYPE_BOX 】为盒子类型
         *   pushSecret 是你自己app填写的推送的secret
         * **/
        UMConfigure.init(this, appKey, DeviceInfo.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        //设置页面统计方式  自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true); //支持多进程打点
    }


}
