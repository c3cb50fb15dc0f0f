/*
 * A singleton action whose invoke does nothing and returns Unit.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import unnamed.ResultAction

internal object NoOpAction : ResultAction<Any> {
    override fun invoke(): Any {
        noOp()
        return Unit
    }

    private fun noOp() {
    }
}
