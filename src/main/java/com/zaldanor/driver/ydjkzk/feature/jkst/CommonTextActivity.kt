/*
 * Shows one of four static text sections, chosen by the exact "title" string passed in the
 * launching intent. initView puts that title in the header, makes the matching LinearLayout
 * visible and sets the back icon to close the screen. For the misconceptions title it also calls
 * setupHighlightedText, which colors the bracketed label in each of twelve question lines.
 * initData does nothing.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import unnamed.StatusBarHelper

class CommonTextActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_common_text

    /**
     * 将问题文本中【】内的标签文字设为强调色
     */
    private fun setupHighlightedText() {
        // 获取颜色资源
        val color = resources.getColor(R.color.color_accent)

        // 定义要处理的文本内容
        val questions = arrayOf(
            "一. 【关键问题】每个记分周期可以减6分这意味着什么?18分是不是每个周期的最高分值?" to "关键问题",
            "二. 【必看】持A、B驾照学法减分后，是否需要参加审验学习?" to "必看",
            "三. 【解决疑惑】没有驾照，能否参加学法减分？" to "解决疑惑",
            "四. 【解读规定】驾照当前记分周期内被记多少分才可以进行学法减分?" to "解读规定",
            "五. 【解读规定】驾照被记满分后，是否还有资格参加学法减分?" to "解读规定",
            "六. 【答案揭秘】已参加学法减分且减免了分数，未满12分是否还能再次参加?" to "答案揭秘",
            "七. 【关键问题】学法减分只能针对电子监控抓拍的交通违法行为吗?" to "关键问题",
            "八. 【疑问解答】参加“学法减分”后如何减分?减免分数有限制吗?" to "疑问解答",
            "九. 【关键问题】无法参加“学法减分”，驾驶人名下未处理的交通违法行为记录是怎样?" to "关键问题",
            "十. 【答案揭秘】交通违法被记分且缴纳罚款，为什么不能参加“学法减分”?" to "答案揭秘",
            "十一. 【实用指南】考试成绩合格，为什么会无效？" to "实用指南",
            "十二. 【实用指南】完成1次学习后，可否随时申请参加考试?考前必读!" to "实用指南"
        )

        // 获取所有TextView
        val textViews = listOf(
            findViewById<TextView>(R.id.tv_1),
            findViewById<TextView>(R.id.tv_2),
            findViewById<TextView>(R.id.tv_3),
            findViewById<TextView>(R.id.tv_4),
            findViewById<TextView>(R.id.tv_5),
            findViewById<TextView>(R.id.tv_6),
            findViewById<TextView>(R.id.tv_7),
            findViewById<TextView>(R.id.tv_8),
            findViewById<TextView>(R.id.tv_9),
            findViewById<TextView>(R.id.tv_10),
            findViewById<TextView>(R.id.tv_11),
            findViewById<TextView>(R.id.tv_12)
        )

        // 应用富文本格式
        questions.forEachIndexed { index, (text, highlight) ->
            val spannable = SpannableString(text)
            // indexOf finds the first occurrence of the label. For "一. 【关键问题】…" the label starts
            // at 4 and endIndex is 8, so only the label is colored and the 【】 brackets keep the
            // default color.
            val startIndex = text.indexOf(highlight)
            val endIndex = startIndex + highlight.length

            // 设置前景色（文字颜色）
            if (startIndex >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // questions and textViews are paired by position and both hold twelve entries. Adding
            // a question without a matching tv_ view would throw IndexOutOfBoundsException here.
            textViews[index].text = spannable
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 设置状态栏
        StatusBarHelper.setTopPadding(findViewById<RelativeLayout>(R.id.rl_top))

        // 获取传递的标题
        val title = intent.getStringExtra("title")

        // 设置标题
        findViewById<TextView>(R.id.tv_title).text = title

        // 根据标题显示不同的布局
        when (title) {
            "学法减分常见误区" -> {
                findViewById<LinearLayout>(R.id.ll_xfjfcjwq).visibility = View.VISIBLE
                // 处理富文本显示
                setupHighlightedText()
            }

            "学法减分政策解读" -> {
                findViewById<LinearLayout>(R.id.ll_xfjfzcjd).visibility = View.VISIBLE
            }

            "了解平台审核规定" -> {
                findViewById<LinearLayout>(R.id.ll_ljptgd).visibility = View.VISIBLE
            }

            "学法减分被驳回" -> {
                findViewById<LinearLayout>(R.id.ll_xfjfzbbh).visibility = View.VISIBLE
            }
        }

        // 返回按钮点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Ends this activity, returning to whatever screen launched it.
            finish()
        }
    }

    override fun initData() {
    }
}
