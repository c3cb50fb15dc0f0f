/*
 * Reads this app's version name from the package manager and gives an empty string when it is
 * null.
 */
package unnamed

import com.zaldanor.driver.ydjkzk.common.MyApplication

object AppUtils {
    /** The manifest's versionName. */
    fun getAppVersionName(): String {
        val context = MyApplication.mContext
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
