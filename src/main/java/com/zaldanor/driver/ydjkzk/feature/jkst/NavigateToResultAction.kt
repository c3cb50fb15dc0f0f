/*
 * Ends the quiz. It stops the timer and the countdown job, raises the counters in PreferenceStore,
 * opens TestResultActivity with the remaining time and score, then finishes the answer screen.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ActivityLauncher
import unnamed.PreferenceStore
import unnamed.ResultAction

internal class NavigateToResultAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        navigateToResult()
        return Unit
    }

    private fun navigateToResult() {
        activity.countdownTimer.stop()
        activity.cancelCountdownJob()
        // Every result counts toward totalKey; correctKey only grows when correctCount is at least
        // PASS_SCORE.
        PreferenceStore.putInt(
            activity.totalKey,
            PreferenceStore.getInt(activity.totalKey, 0) + 1
        )
        if (activity.correctCount >= AnswerActivity.PASS_SCORE) {
            PreferenceStore.putInt(
                activity.correctKey,
                PreferenceStore.getInt(
                    activity.correctKey,
                    0
                ) + 1
            )
        }
        // The keys remainingTime and score must match the names TestResultActivity reads.
        ActivityLauncher.internalStartActivity(
            activity,
            TestResultActivity::class.java,
            arrayOf(
                "remainingTime" to activity.remainingTime,
                "score" to activity.correctCount
            )
        )
        // Finishing removes the quiz from the back stack, so going back from the result screen
        // skips it.
        activity.finish()
    }
}
