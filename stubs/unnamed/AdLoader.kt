/*
 * The two Activity extensions forward to AdLoader, so their callers also get their callback at
 * once.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad, runs every callback at
 * once (so each screen behind an interstitial or a reward still opens) and leaves native ad
 * containers empty.
 */
object AdLoader {
    fun loadInter(activity: Activity, onClose: () -> Unit) = onClose()

    fun loadReward(activity: Activity, onReward: () -> Unit) = onReward()

    fun loadNative(activity: Activity, container: ViewGroup, type: Int = 0) {
    }
}

fun Activity.loadInter(onClose: () -> Unit) = AdLoader.loadInter(this, onClose)

fun Activity.loadNative(container: ViewGroup) = AdLoader.loadNative(this, container)
