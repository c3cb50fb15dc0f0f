/*
 * Collects a feedback report (a type, a phone number and free text) and sends it to the server,
 * and also offers a dialog for copying a contact number. initView wires every listener once. Radio
 * group changes keep selectedFeedbackType and the label colors in step. The submit button reads
 * both inputs, checks them, builds a FeedbackBean that also carries the app version and device id,
 * and posts it in a coroutine. The selected type and the reused contact dialog are the only state
 * kept between events.
 */
package com.zaldanor.driver.ydjkzk.feature.setting

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import com.zaldanor.driver.ydjkzk.network.bean.FeedbackBean
import kotlinx.coroutines.launch
import unnamed.ApiFactory
import unnamed.AppUtils
import unnamed.DeviceUtils
import unnamed.RegexUtils
import unnamed.StatusBarHelper
import unnamed.ToastUtils

/**
 * 反馈页面
 * 
 * 功能：
 * 1. 提交意见反馈
 * 2. 选择反馈类型
 * 3. 输入手机号码
 * 4. 输入反馈内容
 */
class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Used only to decide when to show the limit message. Nothing in this class shortens text
         * that goes past it.
         */
        const val MAX_CONTENT_LENGTH = 200
        /**
         * Checked before the regex, so a number with inner spaces such as "138 0013 8000" (13
         * chars after trim) fails on length alone.
         */
        const val PHONE_LENGTH = 11
        const val TYPE_SUGGESTION = 1
        const val TYPE_COMPLAINT = 2
        const val TYPE_BUG = 3
        /**
         * Sent as-is in feedbackType, so the server sees 1, 2, 3 or 99.
         */
        const val TYPE_OTHER = 99
        
        // UI常量
        const val DARK_TEXT_COLOR = "#383838"
        /**
         * Both colors are "#RRGGBB" strings passed to Color.parseColor on every selection change.
         */
        const val GRAY_TEXT_COLOR = "#888888"
        
        // QQ客服联系方式
        const val QQ_CONTACT_NUMBER = "100000000"
    }

    /**
     * Starts as TYPE_SUGGESTION, so a report sent without touching the radio group goes out with
     * type 1.
     */
    private var selectedFeedbackType = TYPE_SUGGESTION
    /**
     * Created on first use and kept, so the same Dialog is shown again on later taps.
     */
    private var contactDialog: Dialog? = null

    override val layoutId: Int
        get() = R.layout.activity_feedback

    /**
     * Only registers listeners. Label colors are not set here, so the layout's own colors show
     * until the first selection change.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupStatusBar()
        setupClickListeners()
        setupContentTextWatcher()
        setupFeedbackTypeListener()
    }

    /**
     * Left empty because nothing is loaded before the user submits.
     */
    override fun initData() {
    }

    /**
     * 设置状态栏
     */
    private fun setupStatusBar() {
        val headerView = findViewById<RelativeLayout>(R.id.feedback_header)
        StatusBarHelper.setTopPadding(headerView)
        StatusBarHelper.setLightMode(this, true)
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners() {
        // 返回按钮点击事件
        val backButton = findViewById<ImageView>(R.id.feedback_back_button)
        backButton.setOnClickListener {
            finish()
        }

        // 提交按钮点击事件
        val submitButton = findViewById<TextView>(R.id.feedback_submit_button)
        submitButton.setOnClickListener {
            handleSubmitFeedback()
        }

        // 联系客服按钮点击事件
        val contactButton = findViewById<TextView>(R.id.feedback_contact_service)
        contactButton.setOnClickListener {
            showContactDialog()
        }
    }

    /**
     * 显示联系客服弹窗
     */
    private fun showContactDialog() {
        if (contactDialog == null) {
            contactDialog = Dialog(this, R.style.DialogTheme)
        }
        // Content view and click listeners are set again on every show, replacing the previous
        // views of the reused dialog.
        contactDialog?.apply {
            setContentView(R.layout.dialog_lxkf)
            
            findViewById<View>(R.id.iv_fock).setOnClickListener {
                dismiss()
            }
            
            findViewById<View>(R.id.tv_copy).setOnClickListener {
                copyContactNumber()
            }
            
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /**
     * 复制联系号码到剪贴板
     */
    private fun copyContactNumber() {
        // Uses the application context for the toast, and closes the dialog once the number is
        // copied.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("QQ Contact", QQ_CONTACT_NUMBER)
        clipboard.setPrimaryClip(clip)
        
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        contactDialog?.dismiss()
    }

    /**
     * 更新反馈类型颜色
     */
    private fun updateFeedbackTypeColors(
        suggestionColor: String,
        complaintColor: String,
        bugColor: String,
        otherColor: String
    ) {
        // Each radio button is looked up again on every call, with no caching.
        val suggestionRadio = findViewById<RadioButton>(R.id.feedback_type_suggestion)
        suggestionRadio.setTextColor(Color.parseColor(suggestionColor))

        val complaintRadio = findViewById<RadioButton>(R.id.feedback_type_complaint)
        complaintRadio.setTextColor(Color.parseColor(complaintColor))

        val bugRadio = findViewById<RadioButton>(R.id.feedback_type_bug)
        bugRadio.setTextColor(Color.parseColor(bugColor))

        val otherRadio = findViewById<RadioButton>(R.id.feedback_type_other)
        otherRadio.setTextColor(Color.parseColor(otherColor))
    }

    /**
     * 验证手机号码
     */
    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Length runs first and short-circuits, so RegexUtils only ever sees 11-character strings.
        return phoneNumber.length == PHONE_LENGTH && RegexUtils.isValidChinesePhoneNumber(phoneNumber)
    }

    /**
     * 设置内容文本监听器
     */
    private fun setupContentTextWatcher() {
        val contentEditText = findViewById<EditText>(R.id.feedback_content_input)
        
        contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // 不需要处理
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 检查输入长度
                val currentLength = contentEditText.text.length
                if (currentLength >= MAX_CONTENT_LENGTH) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
                // 不需要处理
            }
        })
    }

    /**
     * 更新反馈类型选择
     */
    private fun updateFeedbackTypeSelection(checkedId: Int) {
        // Any other id, such as -1 when the group is cleared, matches no branch and leaves both
        // the type and the colors unchanged.
        when (checkedId) {
            R.id.feedback_type_suggestion -> {
                selectedFeedbackType = TYPE_SUGGESTION
                // Exactly one label is dark: the one whose position matches the checked button.
                updateFeedbackTypeColors(DARK_TEXT_COLOR, GRAY_TEXT_COLOR, GRAY_TEXT_COLOR, GRAY_TEXT_COLOR)
            }

            R.id.feedback_type_complaint -> {
                selectedFeedbackType = TYPE_COMPLAINT
                updateFeedbackTypeColors(GRAY_TEXT_COLOR, DARK_TEXT_COLOR, GRAY_TEXT_COLOR, GRAY_TEXT_COLOR)
            }

            R.id.feedback_type_bug -> {
                selectedFeedbackType = TYPE_BUG
                updateFeedbackTypeColors(GRAY_TEXT_COLOR, GRAY_TEXT_COLOR, DARK_TEXT_COLOR, GRAY_TEXT_COLOR)
            }

            R.id.feedback_type_other -> {
                selectedFeedbackType = TYPE_OTHER
                updateFeedbackTypeColors(GRAY_TEXT_COLOR, GRAY_TEXT_COLOR, GRAY_TEXT_COLOR, DARK_TEXT_COLOR)
            }
        }
    }

    /**
     * 设置反馈类型监听器
     */
    private fun setupFeedbackTypeListener() {
        val feedbackTypeRadioGroup = findViewById<RadioGroup>(R.id.feedback_type_group)
        feedbackTypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            updateFeedbackTypeSelection(checkedId)
        }
    }

    /**
     * 处理提交反馈
     */
    private fun handleSubmitFeedback() {
        val phoneEditText = findViewById<EditText>(R.id.feedback_phone_input)
        val contentEditText = findViewById<EditText>(R.id.feedback_content_input)

        // trim only strips the ends, so " 13800138000 " becomes 11 characters before validation.
        val phoneNumber = phoneEditText.text.toString().trim()
        val feedbackContent = contentEditText.text.toString().trim()

        // 验证手机号码
        if (!isValidPhoneNumber(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号码")
            return
        }

        // 验证反馈内容
        if (feedbackContent.isEmpty()) {
            ToastUtils.showShort("反馈内容不能为空")
            return
        }

        // 创建反馈数据并提交
        val feedback = FeedbackBean().apply {
            appVersion = AppUtils.getAppVersionName()
            deviceId = DeviceUtils.getUniqueDeviceId()
            contactInformation = phoneNumber
            content = feedbackContent
            feedbackType = selectedFeedbackType
        }
        
        // The coroutine runs on the main dispatcher, so the toasts and finish() run on the UI
        // thread; it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val response = ApiFactory(1).createExamApi().submitFeedback(feedback)
                // Only code 200 closes the page. Any other code shows a failure message and keeps
                // the inputs, so the user can send again.
                if (response.code == 200) {
                    ToastUtils.showShort("提交成功")
                    finish()
                } else {
                    ToastUtils.showShort("提交失败")
                }
            } catch (e: Exception) {
                ToastUtils.showShort("网络异常，请稍后重试")
            }
        }
    }
}
