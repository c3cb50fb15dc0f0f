/*
 * Reads the channel name from the manifest metadata and the device brand, giving an empty string
 * when either is absent.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object DeviceInfo {
    /** The distribution channel that the manifest names under UMENG_CHANNEL. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""

    fun getBrand(context: Context): String = Build.BRAND ?: ""
}
