/*
 * One shared instance tracks open activities in the order they were added. logout finishes each of
 * them and empties the set.
 */
package unnamed

import android.app.Activity

/**
 * Keeps the open activities, so that logout can close them all, which closes the app.
 */
class AccountSession private constructor() {
    private val activities = LinkedHashSet<Activity>()

    /** Adding an activity that is already kept changes nothing. */
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun logout() {
        // The loop runs over a copy, so a removeActivity call made during it cannot disturb the
        // iteration.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = AccountSession()

        fun getInstance(): AccountSession = instance
    }
}
