/*
 * Holds one shared Handler that posts work to the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadHandler {
    val mainHandler = Handler(Looper.getMainLooper())
}
