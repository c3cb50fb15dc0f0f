package com.zaldanor.driver.ydjkzk.feature.jkst.bean

/** One option of a question: its letter, its text, whether it is right and whether it is picked. */
data class AnswerBean(val key: String, val answer: String, val correct: Boolean, var selected: Boolean)
