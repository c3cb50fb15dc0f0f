package com.zaldanor.driver.ydjkzk.feature.jkst.bean

/** A help line: its name, the number as shown, and the digits that are dialled. */
data class JydhBean(val name: String, val number: String, val phoneNumber: String)
