/*
 * Builds the address for WebActivity and starts it with a title. The address is either a page
 * bundled in assets or a URL taken as given.
 */
package unnamed

import android.content.Context
import android.content.Intent

object WebHelper {
    /**
     * Opens [page] titled [title] in the app's web screen: with type 0 [page] names a document
     * shipped in assets, with type 1 it is a URL.
     */
    fun showSkipWeb(context: Context, page: String, title: String, type: Int = 1) {
        // Any type other than 0 counts as a URL. For example, page "x" with type 0 becomes the
        // asset file x.html.
        val url = if (type == 0) "file:///android_asset/$page.html" else page
        context.startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra(WebActivity.EXTRA_URL, url)
                .putExtra(WebActivity.EXTRA_TITLE, title)
        )
    }

    /** Opens a shipped document; [flags] is not used here. */
    fun openWeb(context: Context, docName: String, title: String, type: Int, flags: Int) =
        showSkipWeb(context, docName, title, type)
}
