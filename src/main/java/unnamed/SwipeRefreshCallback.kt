/*
 * Runs the given action on every swipe-to-refresh gesture and ignores its result.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshCallback(private val action: ResultAction<*>) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        action()
    }
}
