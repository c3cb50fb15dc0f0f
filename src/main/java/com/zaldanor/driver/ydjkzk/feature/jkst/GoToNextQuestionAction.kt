/*
 * Moves one question forward: it updates currentIndex and currentQuestion, sets the 1-based
 * position label, then calls initQuestion to redraw.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import unnamed.ResultAction

internal class GoToNextQuestionAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        goToNextQuestion()
        return Unit
    }

    private fun goToNextQuestion() {
        activity.showPreNextButtons()
        // On the last loaded question nothing changes but the buttons are still shown.
        if (activity.currentIndex < minOf(activity.totalQuestionCount, activity.questionList.size) - 1) {
            activity.currentIndex++
            activity.currentQuestion = activity.questionList[activity.currentIndex]
            (activity.findView(R.id.tv_menu) as TextView).text =
                "${activity.currentIndex + 1}/${activity.totalQuestionCount}"
            activity.initQuestion()
        }
    }
}
