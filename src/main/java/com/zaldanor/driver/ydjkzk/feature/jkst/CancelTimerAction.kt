/*
 * Cancels only the activity's countdown timer and returns Unit.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal class CancelTimerAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        cancelTimer()
        return Unit
    }

    private fun cancelTimer() {
        activity.countdownTimer.cancel()
    }
}
