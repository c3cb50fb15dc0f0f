/*
 * Binds each help line's name and shown number into an item_jydh row; the dialled digits in
 * phoneNumber are not bound here.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.JydhBean

class JydhAdapter : BaseQuickAdapter<JydhBean, BaseViewHolder>(R.layout.item_jydh) {
    override fun convert(holder: BaseViewHolder, item: JydhBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_number, item.number)
    }
}
