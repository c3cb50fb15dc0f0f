/*
 * Adds selector extensions that open a list dialog with the given items and an optional title, and
 * pass onClick to it. The ContextHolder and Fragment variants forward to the Context version,
 * which sets up a ListDialogBuilder and shows it.
 */
package unnamed

import android.app.Fragment
import android.content.Context
import android.content.DialogInterface

inline fun ContextHolder<*>.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    noinline onClick: (DialogInterface, Int) -> Unit
): Unit = context.selector(title, items, onClick)


@Deprecated("Use support library fragments instead. Framework fragments were deprecated in API 28.")
inline fun Fragment.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    noinline onClick: (DialogInterface, Int) -> Unit
): Unit = activity.selector(title, items, onClick)


fun Context.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {

    val builder = ListDialogBuilder(this)
    // A null title leaves the dialog without one.
    if (title != null) builder.setTitle(title)
    builder.items(items, onClick)
    // The dialog is shown only after the title and items are set.
    builder.show()
}
