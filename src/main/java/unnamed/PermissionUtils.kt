/*
 * Checks and requests runtime permissions for an activity, with a ready-made array that holds the
 * external storage write permission.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Runs onGranted when every permission is held; otherwise asks for them, and the answer comes
     * back to the activity's onRequestPermissionsResult with requestCode.
     */
    fun request(activity: Activity, permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) {
        // An empty array passes all() and runs onGranted at once. After a later grant, onGranted
        // is not run from here.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }
}
