/*
 * Replaces WebView.setDataDirectorySuffix with a no-op in tests, so application startup can pass
 * any suffix without failing.
 */
package com.zaldanor.driver.ydjkzk

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Under Robolectric the "process name" that MyApplication reads from /proc/self/cmdline is the
 * JVM's command line, full of path separators, which WebView.setDataDirectorySuffix refuses. On a
 * device the name is a process name; here the host takes the suffix as given.
 */
@Implements(WebView::class)
class HostWebViewShadow : ShadowWebView() {
    companion object {
        /**
         * The method is static because the real method is static. The shadow has to match that
         * signature to take its place.
         */
        @JvmStatic
        @Implementation
        fun setDataDirectorySuffix(suffix: String) {
        }
    }
}
