/*
 * A second singleton action that does nothing when invoked and returns Unit.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal object NoOpAction2 : ResultAction<Any> {
    override fun invoke(): Any {
        noOp()
        return Unit
    }

    private fun noOp() {
    }
}
