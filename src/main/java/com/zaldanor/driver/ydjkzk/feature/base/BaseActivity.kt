/*
 * Base activity for screens: onCreate sets the layout when layoutId is nonzero, registers the
 * activity with AccountSession, sets dark status bar text, then calls initView and then initData.
 * onDestroy unregisters the activity from AccountSession. A back press reaches the default
 * handling only when onBackPressedHandled returns false. findView caches views it finds in
 * viewCache.
 */
package com.zaldanor.driver.ydjkzk.feature.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import unnamed.AccountSession

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Zero makes onCreate skip setContentView.
     */
    open val layoutId: Int = 0
    /**
     * Keyed by view id; only found views are stored, so an id that is not found is searched again
     * on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * 是否处理返回键
     */
    open fun onBackPressedHandled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        if (!onBackPressedHandled()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        AccountSession.getInstance()?.addActivity(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true) //状态栏字体为深色
            .init()
        // Runs after setContentView, so initView can already look up views from layoutId.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountSession.getInstance()?.removeActivity(this)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /**
     * 按 id 查找视图，找到后缓存
     */
    fun findView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Call this after the content view is replaced, or cached entries keep returning the old
     * views.
     */
    fun clearFindViewCache() {
        viewCache.clear()
    }

}
