/*
 * Shows a practice start screen for the subject code passed in the launching intent, with a stored
 * accuracy percentage and a vehicle-type label. initView reads the code, sets the title, fills the
 * statistics and wires the buttons. Choosing an entry in ExamTypeDialog re-runs refreshStatistics.
 * Both practice buttons open AnswerActivity with the same code and close this screen, and initData
 * loads native content into a container.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import java.text.DecimalFormat
import unnamed.ActivityLauncher
import unnamed.ClickBinder
import unnamed.ExamKeys
import unnamed.ExamTypeDialog
import unnamed.PreferenceStore
import unnamed.StatusBarHelper
import unnamed.loadNative

class StartPracticingActivity : BaseActivity() {

    /**
     * Starts at 1 and is replaced from the "subject" extra in initView; startPractice forwards
     * this value, so initView must run before any click.
     */
    private var subjectCode: Int = 1

    override val layoutId: Int
        get() = R.layout.activity_start_practicting

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById(R.id.rl_top))
        subjectCode = intent.getIntExtra("subject", 1)
        // Only code 4 gets the second title; any other value, including the default 1, gets the
        // first.
        findViewById<TextView>(R.id.tv_title).text = when (subjectCode) {
            4 -> "科目四练习"
            else -> "科目一练习"
        }
        refreshStatistics()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ClickBinder.bind(findViewById<TextView>(R.id.tv_car_type), object : ClickBinder.SelectionListener {
            override fun onClick() {
                val dialog = ExamTypeDialog(this@StartPracticingActivity)
                // Re-reads the counters and label from PreferenceStore after each selection in the
                // dialog.
                dialog.onSelectListener = { refreshStatistics() }
                dialog.show()
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.tv_kslx), object : ClickBinder.SelectionListener {
            override fun onClick() {
                startPractice()
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.tv_jxlx), object : ClickBinder.SelectionListener {
            override fun onClick() {
                startPractice()
            }
        })
    }

    override fun initData() {
        loadNative(findViewById(R.id.fl_kslx))
    }

    private fun startPractice() {
        ActivityLauncher.internalStartActivity(
            this,
            AnswerActivity::class.java,
            arrayOf("subject_type" to subjectCode)
        )
        // Finishing removes this screen from the back stack, so returning from AnswerActivity does
        // not come back here.
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshStatistics() {
        val type = 1
        val totalKey = ExamKeys.getTotalKey(type)
        val rightKey = ExamKeys.getRightKey(type)
        val totalCount = PreferenceStore.getInt(totalKey, 0)
        val rightCount = PreferenceStore.getInt(rightKey, 0)
        // The zero check avoids dividing by zero; for example, 7 right out of 8 gives 87.5 and
        // shows "87.5%", while no attempts shows "0%".
        if (totalCount > 0) {
            val rate = rightCount.toDouble() / totalCount * 100
            findViewById<TextView>(R.id.tv_accuracy).text =
                "${DecimalFormat("#0.0").format(rate)}%"
        } else {
            findViewById<TextView>(R.id.tv_accuracy).text = "0%"
        }
        // Uses the default label when no "type" string has been stored.
        val label = PreferenceStore.getString("type", "小车")
        findViewById<TextView>(R.id.tv_car_type).text = label
    }
}
