/*
 * Cancels the countdown timer only when examMode is 2. It then hides the ll_skills_cover_button
 * layout instead of moving to another question.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.view.View
import android.widget.LinearLayout
import com.zaldanor.driver.ydjkzk.R
import unnamed.ResultAction

internal class OnTimeUpHideCoverAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        // onTimeUpHideCover returns Unit, and invoke passes that on as its result.
        return onTimeUpHideCover()
    }

    private fun onTimeUpHideCover() {
        if (activity.examMode == 2) {
            activity.countdownTimer.cancel()
        }
        (activity.findView(R.id.ll_skills_cover_button) as LinearLayout).visibility =
            View.GONE
    }
}
