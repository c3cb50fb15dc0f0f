/*
 * Moves one question back: it updates currentIndex and currentQuestion, sets the 1-based position
 * label such as 3/10, then calls initQuestion.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import unnamed.ResultAction

internal class GoToPreviousQuestionAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        goToPreviousQuestion()
        return Unit
    }

    private fun goToPreviousQuestion() {
        activity.showPreNextButtons()
        // At index 0 only the buttons are shown, so the index never goes below zero.
        if (activity.currentIndex > 0) {
            activity.currentIndex--
            activity.currentQuestion = activity.questionList[activity.currentIndex]
            (activity.findView(R.id.tv_menu) as TextView).text =
                "${activity.currentIndex + 1}/${activity.totalQuestionCount}"
            activity.initQuestion()
        }
    }
}
