/*
 * Reports whether the active network is connected, using the deprecated NetworkInfo API; having no
 * active network gives false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.zaldanor.driver.ydjkzk.common.MyApplication

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = MyApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
