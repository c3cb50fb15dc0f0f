/*
 * On time-up, cancels the countdown timer only when examMode is 2, then in every mode calls
 * skipNextQuestion(true).
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal class OnTimeUpAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        onTimeUp()
        return Unit
    }

    private fun onTimeUp() {
        if (activity.examMode == 2) {
            activity.countdownTimer.cancel()
        }
        activity.skipNextQuestion(true)
    }
}
