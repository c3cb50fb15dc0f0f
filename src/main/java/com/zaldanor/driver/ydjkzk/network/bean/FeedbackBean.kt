/*
 * The body that submitFeedback posts, with nullable fields, and the reply that carries only a
 * code.
 */
package com.zaldanor.driver.ydjkzk.network.bean

class FeedbackBean {
    var appVersion: String? = null
    var deviceId: String? = null
    var contactInformation: String? = null
    var content: String? = null
    var feedbackType: Int = 0
}

data class FeedbackResponse(val code: Int)
