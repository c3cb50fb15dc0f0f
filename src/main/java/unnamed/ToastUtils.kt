/*
 * Shows a short toast with MyApplication's stored context, so callers need no Context of their
 * own.
 */
package unnamed

import android.widget.Toast
import com.zaldanor.driver.ydjkzk.common.MyApplication

object ToastUtils {
    fun showShort(message: CharSequence) {
        Toast.makeText(MyApplication.mContext, message, Toast.LENGTH_SHORT).show()
    }
}
