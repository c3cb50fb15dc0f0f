/*
 * Decides the first screen. When the stored agreement flag is set, it opens MainActivity at once;
 * otherwise it shows the agreement dialog. Agreeing stores the flag, calls initUmengSdk and opens
 * the main screen, while cancelling just closes this activity.
 */
package com.zaldanor.driver.ydjkzk.feature

import android.content.Intent
import android.os.Bundle
import com.zaldanor.driver.ydjkzk.common.MyApplication
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import unnamed.PreferenceStore
import unnamed.SplashAgreementDialog

/**
 * The launcher: opens the main screen once the agreement has been accepted, and asks for it until
 * then.
 */
class SplashActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // The false default means a fresh install always sees the dialog.
        if (PreferenceStore.getBoolean(SPLASH_CONFIG_KEY, false)) {
            openMain()
            return
        }
        SplashAgreementDialog.show(this, object : SplashAgreementDialog.AgreementListener {
            override fun onAgree() {
                PreferenceStore.put(SPLASH_CONFIG_KEY, true)
                (application as MyApplication).initUmengSdk()
                openMain()
            }

            override fun onCancel() {
                finish()
            }
        })
    }

    override fun initData() {
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps this screen off the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    companion object {
        const val SPLASH_CONFIG_KEY = "app_splash_config"
    }
}
