/*
 * Calls showFailAnswerDialog(true) on the answer activity and returns Unit.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal class ConfirmFailAction(private val activity: AnswerActivity) : ResultAction<Any> {
    override fun invoke(): Any {
        onConfirm()
        return Unit
    }

    private fun onConfirm() {
        activity.showFailAnswerDialog(true)
    }
}
