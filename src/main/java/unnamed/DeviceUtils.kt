/*
 * Reads the device's ANDROID_ID through the app context, giving an empty string if it is null.
 */
package unnamed

import android.provider.Settings
import com.zaldanor.driver.ydjkzk.common.MyApplication

object DeviceUtils {
    /** The ANDROID_ID of this device and app signing key. */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(MyApplication.mContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
