/*
 * Adjusts status-bar spacing and text colour through ImmersionBar.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarHelper {
    /** Moves a header's content below the status bar. */
    fun setTopPadding(view: View) {
        // The height is added to the current padding, so calling this twice on one view pads it
        // twice.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + ImmersionBar.getStatusBarHeight(view.context),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /** true gives dark status-bar text for a light background. */
    fun setLightMode(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
