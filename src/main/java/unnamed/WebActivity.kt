/*
 * Shows a page with a top bar. The page address and the heading arrive as the intent extras that
 * WebHelper.showSkipWeb sets.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity

/** A titled page in the app: a shipped document or a web address. */
class WebActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.webViewClient = WebViewClient()
        // If the URL extra is missing, nothing is loaded and only the title bar shows.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
