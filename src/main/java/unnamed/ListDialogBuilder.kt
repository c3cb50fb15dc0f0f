/*
 * Wraps AlertDialog.Builder so that a title and a list of rows can be set step by step and the
 * dialog then shown. ContextHolder is a separate, small contract.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Something that holds a context, such as a screen of type T. */
interface ContextHolder<out T> {
    val context: Context
}

/** Builds a list dialog whose rows report their zero-based index when tapped. */
class ListDialogBuilder(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun items(items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
        // The list is copied to an array, so later changes to it do not reach the dialog.
        builder.setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    }

    fun show(): AlertDialog = builder.show()
}
