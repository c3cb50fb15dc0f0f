/*
 * Shows one indicator light's name, icon and description, all taken from the bean passed in. It
 * asks BaseDialog for a width ratio of 0.8.
 */
package unnamed

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

class CarIndicatorLightDialog(activity: Activity,val indicatorLightBean:CarIndicatorLightBean) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_car_indicator_light

    override fun getWidthRatio(): Float = 0.8f

    override fun initViews() {
        findViewById<TextView>(R.id.tv_name).text=indicatorLightBean.name

        findViewById<ImageView>(R.id.iv_icon).setImageResource(indicatorLightBean.iconRes)

        findViewById<TextView>(R.id.tv_content).text=indicatorLightBean.content

        // The close icon and the confirm text both only dismiss the dialog. No result is passed
        // back to the caller.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }
}
