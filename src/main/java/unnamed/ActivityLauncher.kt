/*
 * Starts an activity with extras taken from key-value pairs, given either as varargs or as an
 * array.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ActivityLauncher {
    /** Each pair becomes an Intent extra of its own type. */
    @JvmName("internalStartActivityWithArray")
    fun internalStartActivity(activity: Activity, target: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(activity, target)
        // Values of any other type, null included, are dropped without adding an extra.
        params.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * Forwards to the array overload. The JvmName on that overload keeps the two from sharing one
     * JVM signature, since a vararg compiles to an array.
     */
    fun internalStartActivity(activity: Activity, target: Class<out Activity>, vararg params: Pair<String, Any?>) =
        internalStartActivity(activity, target, params)
}
