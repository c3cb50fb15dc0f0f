/*
 * A question ready for answering, built by processQuestions, with mutable options and a done flag.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst.bean

data class ProcessedQuestion(
    val question: String,
    val options: MutableList<AnswerBean>,
    val answer: String,
    val explain: String,
    val pic: String?,
    val type: String,
    val chapter: String,
    var isDone: Boolean,
    val selectable: Boolean
)
