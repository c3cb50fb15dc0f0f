package unnamed

import android.view.View

/**
 * Sets a view's click listener from either a SelectionListener or a plain lambda.
 */
object ClickBinder {
    /** Implement either method: a click runs onClick, which by default runs onSelected. */
    interface SelectionListener {
        fun onSelected() {
        }

        /**
         * Overriding onClick alone means onSelected is never called.
         */
        fun onClick() = onSelected()
    }

    fun bind(view: View, listener: SelectionListener) = view.setOnClickListener { listener.onClick() }

    fun bind(view: View, action: () -> Unit) = view.setOnClickListener { action() }
}
