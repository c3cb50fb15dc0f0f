/*
 * Jumps to the question at the index the select callback reports. It shows the previous and next
 * buttons, sets the 1-based position label and calls initQuestion.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import unnamed.SelectCallback

internal class SelectQuestionCallback(private val activity: AnswerActivity) : SelectCallback {
    override fun invoke(selectedIndex: Int) {
        selectQuestion(selectedIndex)
    }

    private fun selectQuestion(questionIndex: Int) {
        activity.showPreNextButtons()
        // The index is checked against the loaded list, not totalQuestionCount. With 3 questions
        // loaded, index 3 keeps the current question, though the buttons are already shown.
        if (questionIndex < activity.questionList.size) {
            activity.currentIndex = questionIndex
            activity.currentQuestion = activity.questionList[activity.currentIndex]
            (activity.findView(R.id.tv_menu) as TextView).text =
                "${activity.currentIndex + 1}/${activity.totalQuestionCount}"
            activity.initQuestion()
        }
    }
}
