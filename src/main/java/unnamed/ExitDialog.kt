/*
 * A confirm-or-cancel dialog. Each button runs its stored callback, if one was set, and then
 * closes the dialog, which cannot be closed otherwise.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

/** Asks whether to leave answering. */
class ExitDialog(activity: Activity) : BaseDialog(activity) {
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    fun setOnCancel(action: () -> Unit) {
        onCancel = action
    }

    override fun getLayoutId(): Int = R.layout.dialog_exit

    override fun initViews() {
        // The callback runs before dismiss, so it sees the dialog still showing.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }
}
