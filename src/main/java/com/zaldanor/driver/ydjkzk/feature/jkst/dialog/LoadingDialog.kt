/*
 * A progress dialog at 40% of the screen width, 432 px on a 1080 px wide screen, that Back cannot
 * close.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst.dialog

import android.content.Context
import com.zaldanor.driver.ydjkzk.R
import unnamed.BaseDialog

/** A progress dialog shown while work runs. */
class LoadingDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun getWidthRatio(): Float = 0.4f

    override fun initViews() {
        setCancelable(false)
    }
}
