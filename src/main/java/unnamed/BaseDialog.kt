/*
 * Subclasses supply a layout, view binding and optional size ratios, and onCreate applies them in
 * that order.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.zaldanor.driver.ydjkzk.R

/**
 * Sets the subclass's layout, sizes the window by its share of the screen and then lets the
 * subclass bind its views. Its dialogs close through their own buttons; Back and an outside tap
 * close only the ones that opt in.
 */
abstract class BaseDialog(val mContext: Context) : Dialog(mContext, R.style.DialogTheme) {
    init {
        setCancelable(false)
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /** Share of the screen width. */
    open fun getWidthRatio(): Float = 0.8f

    /** Share of the screen height; 0 wraps the content. */
    open fun getHeightRatio(): Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(getLayoutId())
        val metrics = context.resources.displayMetrics
        // With the default ratios on a 1080 px wide screen, the width is 864 px and the height
        // wraps. Fractions of a pixel are cut off.
        window?.setLayout(
            (metrics.widthPixels * getWidthRatio()).toInt(),
            if (getHeightRatio() > 0) (metrics.heightPixels * getHeightRatio()).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initViews()
    }
}
