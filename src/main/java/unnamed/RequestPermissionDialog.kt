/*
 * Shows a dialog telling the user that a location, storage or camera permission can't be used and
 * where to enable it in settings. Callers pick the case with permissionType and attach optional
 * button callbacks through the chaining with-methods. initViews fills the title and body for that
 * case, binds both buttons so each runs its callback and then dismisses, and loads a native ad
 * into the container. The dialog asks BaseDialog for a width ratio of 0.8.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

class RequestPermissionDialog(
    context: Context,
    private val permissionType: Int
) : BaseDialog(context) {

    companion object {
        const val PERMISSION_STORAGE = 1
        const val PERMISSION_CAMERA = 2
        const val PERMISSION_LOCATION = 3
        const val PERMISSION_STORAGE_ALT = 4
    }

    /**
     * Optional; when it is null, the button only dismisses the dialog.
     */
    var sureAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null
    
    override fun getLayoutId(): Int {
        return R.layout.dialog_request_permission_fail
    }
    
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    /**
     * Returns this so calls can chain, e.g. RequestPermissionDialog(ctx,
     * PERMISSION_CAMERA).withSureAction { ... }.
     */
    fun withSureAction(action: () -> Unit): RequestPermissionDialog {
        sureAction = action
        return this
    }

    fun withCancelAction(action: () -> Unit): RequestPermissionDialog {
        cancelAction = action
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setPermissionText()

        bindClickListeners()

        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        val parentActivity = mContext as Activity
        val container = findViewById<FrameLayout>(R.id.fl_request_permission_container)

        AdLoader.loadNative(parentActivity, container, 1)


    }

    fun bindClickListeners() {
        // Nút xác nhận
        findViewById<TextView>(R.id.tv_request_permission_sure).setOnClickListener {
            // The action runs before dismiss, so it executes while the dialog is still showing.
            sureAction?.invoke()
            dismiss()
        }

        // Nút huỷ
        findViewById<TextView>(R.id.tv_request_permission_cancel).setOnClickListener {
            cancelAction?.invoke()
            dismiss()
        }
    }

    private fun setPermissionText() {
        val appName = context.getString(R.string.app_name)

        // A type outside the four constants matches no branch and keeps the layout's default
        // texts.
        when (permissionType) {
            PERMISSION_LOCATION -> {
                findViewById<TextView>(R.id.tv_request_permission_title).text = "无法使用位置权限"
                findViewById<TextView>(R.id.tv_request_permission_content).text =
                    "在【设置】>【应用程序】>【$appName】>【权限】>【位置】中启用位置权限"
            }
            // Both storage codes show the same storage message.
            PERMISSION_STORAGE, PERMISSION_STORAGE_ALT -> {
                findViewById<TextView>(R.id.tv_request_permission_title).text = "无法使用存储权限"
                findViewById<TextView>(R.id.tv_request_permission_content).text =
                    "在【设置】>【应用程序】>【$appName】>【权限】>【存储】中启用照片存储权限"
            }
            PERMISSION_CAMERA -> {
                findViewById<TextView>(R.id.tv_request_permission_title).text = "无法使用相机"
                findViewById<TextView>(R.id.tv_request_permission_content).text =
                    "在【设置】>【应用程序】>【$appName】>【权限】>【相机】中启用照相机"
            }
        }
    }
}
