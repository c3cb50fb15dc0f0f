/*
 * Displays an About Us screen whose version label is "V" followed by the app's version name, with
 * a back icon that closes it.
 */
package com.zaldanor.driver.ydjkzk.feature.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import unnamed.AppUtils
import unnamed.StatusBarHelper

class AboutUsActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_about_us

    override fun initData() {
        findViewById<TextView>(R.id.tv_about_us_version).text = "V" + AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlAboutUsTop = findViewById<RelativeLayout>(R.id.rl_about_us_top)
        // Padding is applied to the top bar before setLightMode is called with true.
        StatusBarHelper.setTopPadding(rlAboutUsTop)
        StatusBarHelper.setLightMode(this, true)
        findViewById<ImageView>(R.id.iv_about_us_back).setOnClickListener { finish() }
    }
}
