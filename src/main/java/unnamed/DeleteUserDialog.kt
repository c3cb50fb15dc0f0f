/*
 * Asks the user to confirm withdrawing consent to the privacy policy. On setup it loads a native
 * ad into a frame, wires the two buttons, and fills in the explanation text with the app name.
 * Confirming runs the optional onConfirm callback and then dismisses; cancelling only dismisses.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

class DeleteUserDialog(context: Context) : BaseDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_delete_user

    /**
     * The caller sets this before the user taps confirm. If it is null, confirming just closes the
     * dialog.
     */
    var onConfirm: ResultAction<Unit>? = null

    /** 加载原生广告 */
    private fun loadNativeAd() {
        // The cast needs the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        AdLoader.loadNative(mContext as Activity, findViewById<FrameLayout>(R.id.fy_delete), 1)
    }

    /** 绑定点击事件 */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The app name is read from string resources and spliced into the message three times.
     */
    private fun showPrivacyText() {
        val appName = context.getString(R.string.app_name)
        findViewById<TextView>(R.id.tv_content).text = "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。" +
                "如果您撤回对" + appName + "隐私政策的同意，" +
                "我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，" +
                "但其他法律法规对于个人信息保存期限有明确规定的除外。" +
                "因为" + appName + "服务的提供依赖于必要的个人信息收集，" +
                "如您撤销同意，则视为您不同意我们继续向您提供" + appName +
                "的服务。确定撤销?"
    }

    override fun getWidthRatio(): Float = 0.9f

    override fun initViews() {
        // 加载广告
        loadNativeAd()

        bindClickListeners()

        showPrivacyText()
    }
}
