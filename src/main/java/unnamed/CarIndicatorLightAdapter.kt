/*
 * Binds each indicator light's icon and name into an item_car_indicator_light row; its content
 * text is not shown in the list.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaldanor.driver.ydjkzk.R

class CarIndicatorLightAdapter :
    BaseQuickAdapter<CarIndicatorLightBean, BaseViewHolder>(R.layout.item_car_indicator_light) {

    override fun convert(holder: BaseViewHolder, item: CarIndicatorLightBean) {
        holder.setImageResource(R.id.iv_icon, item.iconRes)
        holder.setText(R.id.tv_name, item.name)
    }
}
