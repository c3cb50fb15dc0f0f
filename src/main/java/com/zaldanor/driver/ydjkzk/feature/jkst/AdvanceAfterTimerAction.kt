/*
 * Cancels the countdown timer, and only if a later question exists cancels the countdown job and
 * calls skipNextQuestion(true); with index 9 of 10 questions, only the timer is cancelled.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal class AdvanceAfterTimerAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        advanceAfterTimer()
        return Unit
    }

    private fun advanceAfterTimer() {
        activity.countdownTimer.cancel()
        if (activity.currentIndex + 1 < activity.totalQuestionCount) {
            activity.cancelCountdownJob()
            activity.skipNextQuestion(true)
        }
    }
}
