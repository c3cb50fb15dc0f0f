/*
 * Shows one numbered cell per ProcessedQuestion and styles it by three things: whether the
 * question is done, whether reviewAnswer accepts it, and whether it sits at selectedPosition.
 * Changing selectedPosition rebinds every row, so convert always reads the current selection.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.ProcessedQuestion

class QuestionNumberAdapter(val activity: Activity) :
    BaseQuickAdapter<ProcessedQuestion, BaseViewHolder>(R.layout.item_select_question) {

    /**
     * Zero-based adapter position of the highlighted cell; the first question is highlighted by
     * default.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            // A full refresh redraws both the previously selected cell and the newly selected one.
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: ProcessedQuestion) {
        // The label is one-based, so adapter position 0 shows "1".
        holder.setText(R.id.tv_number, "" + (holder.adapterPosition + 1))

        if (item.isDone) {
            if (reviewAnswer(item)) {
                holder.setBackgroundResource(R.id.tv_number, R.drawable.bg_question_right)
                holder.setTextColorRes(R.id.tv_number, R.color.color_accent)
            } else {
                holder.setBackgroundResource(R.id.tv_number, R.drawable.bg_question_error)
                holder.setTextColor(R.id.tv_number, Color.parseColor(ERROR_COLOR))
            }
            // Answered cells show the marker only while selected.
            if (selectedPosition == holder.adapterPosition) {
                holder.setGone(R.id.iv_number, false)
                holder.setBackgroundResource(R.id.iv_number, R.drawable.bg_question_doing)
            } else {
                holder.setGone(R.id.iv_number, true)
            }
        } else {
            // Unanswered cells always show the marker, switching between the doing and undo
            // backgrounds.
            holder.setGone(R.id.iv_number, false)
            // Resource 0 clears any right or error background left on a recycled view.
            holder.setBackgroundResource(R.id.tv_number, 0)
            holder.setTextColor(R.id.tv_number, Color.parseColor(NORMAL_TEXT_COLOR))
            if (selectedPosition == holder.adapterPosition) {
                holder.setBackgroundResource(R.id.iv_number, R.drawable.bg_question_doing)
            } else {
                holder.setBackgroundResource(R.id.iv_number, R.drawable.bg_question_undo)
            }
        }
    }

    companion object {
        const val ERROR_COLOR = "#ff312f"
        const val NORMAL_TEXT_COLOR = "#333333"
    }
}
