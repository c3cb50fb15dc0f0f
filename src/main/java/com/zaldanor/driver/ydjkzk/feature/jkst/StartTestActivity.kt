/*
 * Shows the start screen for a mock exam. It reads a subject code from the launching intent and
 * shows the vehicle type stored in PreferenceStore under "type", along with an accuracy figure
 * built from two stored counters. The type dialog changes that value, and its select callback
 * re-reads it through refreshStatistics. Two buttons each play a rewarded ad before opening
 * AnswerActivity and closing this screen.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import java.text.DecimalFormat
import unnamed.ActivityLauncher
import unnamed.AdLoader
import unnamed.ClickBinder
import unnamed.ExamKeys
import unnamed.ExamTypeDialog
import unnamed.PreferenceStore
import unnamed.StatusBarHelper

class StartTestActivity : BaseActivity() {

    /**
     * Defaults to 1 and is replaced by the "subject" extra in initView. Both buttons pass it on as
     * "subject_type", and it picks the title, where only 4 gives the other title.
     */
    private var subjectCode = 1

    override val layoutId: Int
        get() = R.layout.activity_start_test

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById<RelativeLayout>(R.id.rl_top))
        subjectCode = intent.getIntExtra("subject", 1)

        findViewById<TextView>(R.id.tv_title).text = if (subjectCode == 4) "科目四模拟考试" else "科目一模拟考试"
        refreshStatistics()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 车型切换
        ClickBinder.bind(findViewById<TextView>(R.id.tv_car_type), object : ClickBinder.SelectionListener {
            override fun onClick() {
                val dialog = ExamTypeDialog(this@StartTestActivity)
                // After a choice, this re-reads the stored type so both type labels and the
                // accuracy text show the new state.
                dialog.onSelectListener = {
                    refreshStatistics()
                }
                dialog.show()
            }
        })

        // 看完激励广告后进入答题页
        ClickBinder.bind(findViewById<TextView>(R.id.tv_zlxyx), object : ClickBinder.SelectionListener {
            override fun onClick() {
                // The launch and finish run only inside the ad callback, so nothing opens until
                // loadReward invokes it.
                AdLoader.loadReward(this@StartTestActivity) {
                    ActivityLauncher.internalStartActivity(
                        this@StartTestActivity, AnswerActivity::class.java,
                        "subject_type" to subjectCode
                    )
                    finish()
                }
            }
        })

        // 模拟考试
        ClickBinder.bind(findViewById<TextView>(R.id.tv_ksks), object : ClickBinder.SelectionListener {
            override fun onClick() {
                AdLoader.loadReward(this@StartTestActivity) {
                    // This button differs from the other one by also sending "exam_type" 2 and
                    // "sort_type" "rand".
                    ActivityLauncher.internalStartActivity(
                        this@StartTestActivity, AnswerActivity::class.java,
                        "exam_type" to 2,
                        "subject_type" to subjectCode,
                        "sort_type" to "rand"
                    )
                    finish()
                }
            }
        })
    }

    override fun initData() {
        AdLoader.loadNative(this, findViewById<FrameLayout>(R.id.fl_mnks))

        setExamRuleText()
        updateAccuracy()
    }

    private fun setExamRuleText() {
        val color = Color.parseColor("#999999")
        val span = SpannableString("出题标准：模拟考试下不能修改答案，每错一题扣一分，错题累计超过10道，考试不用过，系统自动提醒交卷。")
        // Greys only characters 0 to 4, the five-character label ahead of the rule text, because
        // the end index 5 is exclusive.
        span.setSpan(ForegroundColorSpan(color), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_ctbz).text = span
    }

    private fun updateAccuracy() {
        val totalKey = ExamKeys.getTotalKey(2)
        val rightKey = ExamKeys.getRightKey(2)
        // Both counters default to 0, so with no record the total check shows "0%" instead of
        // dividing by zero.
        val total = PreferenceStore.getInt(totalKey, 0)
        val right = PreferenceStore.getInt(rightKey, 0)
        // For example, right 7 and total 9 give 77.777..., which formats as "77.8%".
        findViewById<TextView>(R.id.tv_accuracy).text =
            if (total > 0) DecimalFormat("#0.0").format(right.toDouble() / total * 100) + "%" else "0%"
    }

    private fun setCarTypeText() {
        findViewById<TextView>(R.id.tv_car_type).text = PreferenceStore.getString("type", "小车")
        val type = PreferenceStore.getString("type", "小车")
        // Any stored value other than the three listed ones, including the default "小车", falls to
        // the last branch.
        findViewById<TextView>(R.id.tv_test_type).text = when (type) {
            "客车" -> "客车（A1/A3/B1）"
            "货车" -> "货车（A2/B2）"
            "摩托车" -> "摩托车（D/E/F）"
            else -> "小车（C1/C2/C3）"
        }
    }

    /**
     * Called at start and after each type choice. The accuracy keys always use argument 2, so the
     * figure does not change with subjectCode or type.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshStatistics() {
        setCarTypeText()
        updateAccuracy()
    }

}
