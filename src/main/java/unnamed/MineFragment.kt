/*
 * Builds the "mine" settings screen: initView wires each row to a click handler and initData fills
 * in the ad container and version label. Rows either launch an activity, open a web page through
 * WebHelper, or show a dialog. Account deletion is a two-step chain: the first dialog's confirm
 * opens a second dialog. That second confirm, like the revoke-agreement confirm, posts
 * exitRunnable on the shared main-looper handler. exitApp then runs three seconds later.
 */
package unnamed

import android.content.pm.PackageInfo
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.setting.AboutUsActivity
import com.zaldanor.driver.ydjkzk.feature.setting.FeedbackActivity

/**
 * 描述 : 我的页面
 */
class MineFragment : BaseFragment() {

    /**
     * Each of the three dialogs is created on its first use and reused afterwards, so one instance
     * exists per flow.
     */
    private var accountDeletionDialog: AccountDeletionDialog? = null
    private var revokeAgreementDialog: DeleteUserDialog? = null
    private var cancelAccountDialog: AccountDeletionDialog? = null
    /**
     * Shared by both delayed exits; exitApp clears everything queued on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so repeated confirms post the same callback object.
     */
    private val exitRunnable = Runnable { exitApp() }
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setLightMode(requireActivity(), true)
        // Assigning rather than OR-ing replaces every existing paint flag with underline alone.
        requireView().findViewById<TextView>(R.id.tv_copyright_text).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tv_copyright_text).setOnClickListener { openIcpRecord(it) }
        requireView().findViewById<View>(R.id.cl_version_update).setOnClickListener { onVersionClick(it) }
        requireView().findViewById<View>(R.id.cl_feedback).setOnClickListener { openFeedback(it) }
        requireView().findViewById<View>(R.id.cl_about_us).setOnClickListener { openAboutUs(it) }
        requireView().findViewById<View>(R.id.cl_user_agreement).setOnClickListener { openUserAgreement(it) }
        requireView().findViewById<View>(R.id.cl_privacy_policy).setOnClickListener { openPrivacyPolicy(it) }
        requireView().findViewById<View>(R.id.cl_revoke_agreement).setOnClickListener { onRevokeAgreementClick(it) }
        val brand = DeviceInfo.getBrand(requireActivity())
        // When the brand string starts with this prefix the deletion row is hidden; its listener
        // is still attached below but cannot fire while the row is gone.
        if (brand.startsWith("vivo")) {
            requireView().findViewById<View>(R.id.cl_account_deletion).visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.cl_account_deletion).setOnClickListener { onAccountDeletionClick(it) }
    }

    override fun initData() {
        requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.fl_mine))
        // Flag 0 asks only for basic package info; a versionName of "1.2.0" is shown as "V1.2.0".
        val info: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        requireView().findViewById<TextView>(R.id.tv_version_code).text = "V${info.versionName}"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 版本检测 */
    private fun onVersionClick(view: View) {
        // No check is made; this toast appears on every click.
        ToastUtils.showShort("您已是最新版本")
    }

    /** 意见反馈 */
    private fun openFeedback(view: View) {
        ActivityLauncher.internalStartActivity(
            requireActivity(), FeedbackActivity::class.java, emptyArray(),
        )
    }

    /** 关于我们 */
    private fun openAboutUs(view: View) {
        ActivityLauncher.internalStartActivity(
            requireActivity(), AboutUsActivity::class.java, emptyArray(),
        )
    }

    /** 账号注销 */
    private fun onAccountDeletionClick(view: View) {
        if (accountDeletionDialog == null) {
            accountDeletionDialog = AccountDeletionDialog(requireActivity(), type = 0)
        }
        // The confirm action is reassigned on every click, so the reused dialog always holds the
        // latest lambda.
        accountDeletionDialog!!.setOnConfirm { showCancelAccountDialog() }
        accountDeletionDialog!!.show()
    }

    /** ICP/IP地址/域名信息备案管理系统 */
    private fun openIcpRecord(view: View) {
        WebHelper.showSkipWeb(
            requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery",
            "ICP/IP地址/域名信息备案管理系统", type = 1
        )
    }

    /** 用户协议 */
    private fun openUserAgreement(view: View) {
        // Passes a key string instead of a URL, with a title and two zero arguments, to the same
        // helper the privacy row uses.
        WebHelper.openWeb(requireActivity(), "app_user_agreement","用户协议", 0, 0)
    }

    /** 撤回协议 */
    private fun onRevokeAgreementClick(view: View) {
        if (revokeAgreementDialog == null) {
            revokeAgreementDialog = DeleteUserDialog(requireActivity())
        }
        // Replaces any earlier confirm action on the reused dialog.
        revokeAgreementDialog!!.onConfirm = ResultAction {
            ToastUtils.showShort("已撤销协议，3s后将自动退出应用")
            // 3 * 1000 = 3000 ms; the exit runs on the main thread.
            handler.postDelayed(exitRunnable, 3 * 1000) // 延时三秒执行任务
        }
        revokeAgreementDialog!!.show()
    }

    /** 已注销 */
    private fun showCancelAccountDialog() {
        if (cancelAccountDialog == null) {
            cancelAccountDialog = AccountDeletionDialog(requireActivity(), type = 1)
        }
        cancelAccountDialog!!.setOnConfirm {
            ToastUtils.showShort("已注销，3s后将自动退出应用")
            handler.postDelayed(exitRunnable, 3 * 1000) // 延时三秒执行任务
        }
        cancelAccountDialog!!.show()
    }

    /** 退出应用 */
    private fun exitApp() {
        // Clears every pending post on this handler, so a second exitRunnable queued by a repeated
        // confirm is dropped once the first one runs.
        handler.removeCallbacksAndMessages(null)
        PreferenceStore.put("app_splash_config", false)
        // The safe call skips logout when getInstance returns null.
        AccountSession.getInstance()?.logout()
    }

    /** 隐私协议 */
    private fun openPrivacyPolicy(view: View) {
        WebHelper.openWeb(requireActivity(), "privacy_user_agreement","隐私协议", 0, 0)
    }

}
