/*
 * Shows a full-width transparent dialog that asks the user to accept a privacy policy and a user
 * service agreement. onCreate inflates the layout, sizes the window, then wires the views. The
 * description is built with spans so that the two bracketed titles are colored and clickable; each
 * opens a web page and sets a preference flag first. The agree and cancel buttons notify the
 * optional listener and then dismiss. The back key finishes the owner activity instead of closing
 * the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.zaldanor.driver.ydjkzk.R

class SplashAgreementDialog(val activity: Activity, private val listener: AgreementListener? = null) : Dialog(activity, R.style.TransparentDialogTheme) {
    companion object {
        /**
         * Setting ownerActivity here gives onKeyDown an activity to finish when back is pressed.
         */
        fun show(activity: Activity, listener: AgreementListener? = null) {
            val dialog = SplashAgreementDialog(activity, listener)
            dialog.ownerActivity = activity
            dialog.show()
        }
    }

    interface AgreementListener {
        fun onAgree()
        fun onCancel()
    }

    init {
        // requestWindowFeature must run before content is set, and init runs before onCreate calls
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Both links set the same "agreementDialogIsClick" flag, so it becomes true once either
     * document has been opened.
     */
    private object AgreementLinks {
        fun showAgreement(context: Context) {
            PreferenceStore.put("agreementDialogIsClick", true)
            WebHelper.openWeb(context, "app_user_agreement", "用户协议", 0, 0)
        }

        fun showPrivacy(context: Context) {
            PreferenceStore.put("agreementDialogIsClick", true)
            WebHelper.openWeb(context, "privacy_user_agreement", "隐私协议", 0, 0)
        }
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Taps outside do not dismiss, so the dialog only closes through a button, or through the
        // back key closing the activity.
        setCanceledOnTouchOutside(false)
    }

    private fun buildAgreementText(appName: String): CharSequence {
        val spannableString = SpannableStringBuilder()
        spannableString.append("根据《常见类型移动互联网应用程序必要个人信息范围规定》，")
                .append("${appName}为实用工具类APP，")
                .append("基本功能服务为“学习驾驶理论、模拟驾驶考试”。")
                .append("\n\n在您使用我们产品前，请仔细阅读")

        // 隐私政策处理
        val privacySpan = createClickableSpan("privacy", AgreementLinks::showPrivacy)
        // The start is taken before the append, so the spans cover exactly the bracketed title; if
        // the text is 60 long, the six-character title spans 60 to 66.
        val privacyStart = spannableString.length
        val privacyColorSpan = ForegroundColorSpan(Color.parseColor("#3257FF"))
        spannableString.append("《隐私政策》")
        // With an exclusive end, text appended afterwards, such as "和", does not take on the color
        // or the click.
        spannableString.setSpan(
                privacyColorSpan,
                privacyStart,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                privacySpan,
                privacyStart,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableString.append("和")

        // The same start-then-append pattern as the privacy title; here the title is eight
        // characters.
        val agreementSpan = createClickableSpan("user_agreement", AgreementLinks::showAgreement)
        val agreementStart = spannableString.length
        val agreementColorSpan = ForegroundColorSpan(Color.parseColor("#3257FF"))
        spannableString.append("《用户服务协议》")
        spannableString.setSpan(
                agreementColorSpan,
                agreementStart,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
                agreementSpan,
                agreementStart,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableString.append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。")
                .append("无须个人信息，即可使用基本功能服务。")

        return spannableString
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        val appName = context.getString(R.string.app_name)
        // The native ad is placed in the fl_agree_n frame before the text views are filled.
        AdLoader.loadNative(activity, findViewById<FrameLayout>(R.id.fl_agree_n), 1)
        findViewById<TextView>(R.id.tv_agreement_title).apply {
            text = "欢迎使用${appName}"
        }

        val spannableString= buildAgreementText(appName)

        findViewById<TextView>(R.id.tv_agreement_desc).apply {
            // LinkMovementMethod is what routes taps to the ClickableSpan objects, and the
            // transparent highlight hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = spannableString
        }

        findViewById<View>(R.id.tv_splash_agreement_cancel).setOnClickListener {
            // The listener is optional, and the dialog dismisses whether or not one is set.
            if (listener != null) listener.onCancel()
            dismiss()
        }

        findViewById<View>(R.id.tv_splash_agreement_agree).setOnClickListener {
            if (listener != null) listener.onAgree()
            dismiss()
        }
    }

    private fun createClickableSpan(tag: String, clickAction: (Context) -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The action receives the dialog's context, not the tapped widget's.
                clickAction(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Each link is drawn in this color with an underline.
                ds.color = Color.parseColor("#298EE7")
                ds.isUnderlineText = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_splash_agreement)
        setupWindow()
        initViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true stops the default back handling, so the listener is not told and the
        // dialog does not cancel itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
