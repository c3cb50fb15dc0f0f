/*
 * Shows the result of a finished exam: the time used, the score, and a pass or fail label, all
 * read from intent extras. Two buttons each call loadInter, and inside its callback start
 * AnswerActivity with a subject from PreferenceStore and then close this screen.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import unnamed.ActivityLauncher
import unnamed.ClickBinder
import unnamed.PreferenceStore
import unnamed.StatusBarHelper
import unnamed.loadInter
import unnamed.loadNative

class TestResultActivity : BaseActivity() {

    companion object {
        const val PASS_SCORE = AnswerActivity.PASS_SCORE
        const val EXAM_DURATION = AnswerActivity.EXAM_DURATION_MS
    }

    override val layoutId: Int
        get() = R.layout.activity_test_result

    override fun initData() {
        loadNative(findViewById<FrameLayout>(R.id.fl_result))
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.setTopPadding(rlTop)
        val remainingTime = intent.getLongExtra("remainingTime", 0L)
        // remainingTime is in seconds, EXAM_DURATION in milliseconds
        findViewById<TextView>(R.id.tv_use_time).text = formatDuration(EXAM_DURATION / 1000 - remainingTime)
        val score = intent.getIntExtra("score", 0)
        findViewById<TextView>(R.id.tv_score).text = score.toString()
        // A score equal to PASS_SCORE counts as a pass; a missing score defaults to 0.
        findViewById<TextView>(R.id.tv_result).text = if (score >= PASS_SCORE) "及格" else "不及格"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        ClickBinder.bind(findViewById<TextView>(R.id.tv_qtslx), object : ClickBinder.SelectionListener {
            override fun onClick() {
                // Starting the activity and calling finish sit inside this callback, so nothing
                // happens until loadInter invokes it.
                loadInter {
                    ActivityLauncher.internalStartActivity(
                        this@TestResultActivity,
                        AnswerActivity::class.java,
                        arrayOf("subject_type" to PreferenceStore.getInt("subject", 1))
                    )
                    finish()
                }
            }
        })

        ClickBinder.bind(findViewById<TextView>(R.id.tv_cxk), object : ClickBinder.SelectionListener {
            override fun onClick() {
                loadInter {
                    // Unlike the other button, this one also passes exam_type 2 and sort_type
                    // "rand"; the subject defaults to 1 when no preference is stored.
                    ActivityLauncher.internalStartActivity(
                        this@TestResultActivity,
                        AnswerActivity::class.java,
                        arrayOf(
                            "exam_type" to 2,
                            "subject_type" to PreferenceStore.getInt("subject", 1),
                            "sort_type" to "rand"
                        )
                    )
                    finish()
                }
            }
        })
    }

    /**
     * Minutes are not padded and seconds are padded to two digits, so 125 gives 2 and 5 and prints
     * "2分05秒".
     */
    private fun formatDuration(totalSeconds: Long): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%d分%02d秒", minutes, seconds)
    }
}
