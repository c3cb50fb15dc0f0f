/*
 * The question bank's reply is a status plus a result that may be null, which holds the total
 * count and one page of raw questions.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst.bean

/** A question as the question bank sends it; four null options make a true/false question. */
data class DriverExamData(
    val question: String,
    val answer: String,
    val option1: String?,
    val option2: String?,
    val option3: String?,
    val option4: String?,
    val explain: String,
    val pic: String?,
    val type: String,
    val chapter: String
)

data class DriverExamResult(val total: Int, val list: List<DriverExamData>)

data class DriverExamResponse(val status: Int, val result: DriverExamResult?)
