/*
 * Holds a question's option rows and their picked state, and colours each row's key from that
 * state and the showAnswer flag. Taps go through selectItem, which toggles in place, and
 * getAnswers hands back the same list for judging.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.AnswerBean

/**
 * The option rows of a question. Once the answer is shown, the correct options and the wrongly
 * picked ones get their own colours.
 */
class SubjectItemAdapter : BaseQuickAdapter<AnswerBean, BaseViewHolder>(R.layout.item_subject_option) {
    private var showAnswer = false

    /**
     * Only stores the flag; rows take the new colours when they are next bound.
     */
    fun setShowAnswer(show: Boolean) {
        showAnswer = show
    }

    /** Picks the option, or drops it if it was picked; a judged question's options stay as they are. */
    fun selectItem(position: Int) {
        if (showAnswer) return
        data[position].selected = !data[position].selected
        notifyItemChanged(position)
    }

    fun getAnswers(): List<AnswerBean> = data

    override fun convert(holder: BaseViewHolder, item: AnswerBean) {
        holder.setText(R.id.tv_option_key, item.key)
        holder.setText(R.id.tv_option_text, item.answer)
        // Once the answer shows, correctness wins over picking. A correct option is coloured right
        // whether picked or not, a picked wrong one is coloured wrong, and an unpicked wrong one
        // stays normal.
        val color = when {
            showAnswer && item.correct -> RIGHT_COLOR
            showAnswer && item.selected -> WRONG_COLOR
            item.selected -> SELECTED_COLOR
            else -> NORMAL_COLOR
        }
        holder.setBackgroundColor(R.id.tv_option_key, Color.parseColor(color))
    }

    companion object {
        const val RIGHT_COLOR = "#2092FE"
        const val WRONG_COLOR = "#FF5655"
        const val SELECTED_COLOR = "#FFB020"
        const val NORMAL_COLOR = "#C8CDD4"
    }
}
