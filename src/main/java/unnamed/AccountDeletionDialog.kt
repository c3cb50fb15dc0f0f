/*
 * Fills a native ad slot, then picks the title, text and cancel button by type. Confirm runs the
 * stored callback before closing, and without setOnConfirm confirming only closes the dialog.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

/**
 * Type 0 asks to confirm deleting the account; type 1 says that it is deleted. Confirming runs the
 * callback given to setOnConfirm and closes the dialog.
 */
class AccountDeletionDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    private var onConfirm: (() -> Unit)? = null

    /** Sets the callback that confirming runs. */
    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }

    override fun getLayoutId(): Int = R.layout.dialog_account_deletion

    override fun initViews() {
        AdLoader.loadNative(mContext as Activity, findViewById<FrameLayout>(R.id.fl_account_deletion), 1)
        // Any type other than 0 gets the deleted wording.
        findViewById<TextView>(R.id.tv_title).text = if (type == 0) "注销账号" else "账号已注销"
        findViewById<TextView>(R.id.tv_content).text = if (type == 0) {
            "注销后将清空您在本应用中的全部数据且无法恢复，确定注销账号吗？"
        } else {
            "您的账号已注销，应用将退出。"
        }
        // Any type other than 0 hides cancel. Since the dialog is not cancelable, confirm is then
        // the only way to close it.
        findViewById<TextView>(R.id.tv_cancel).visibility = if (type == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
