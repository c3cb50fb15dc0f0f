package unnamed

import android.app.Fragment
import android.content.Context
import android.content.DialogInterface

inline fun ContextHolder<*>.selector(
    sequence: CharSequence? = null,
    items: List<CharSequence>,
    noinline onClick: (DialogInterface, Int) -> Unit
): Unit = context.selector(sequence, items, onClick)


@Deprecated("Use support library fragments instead. Framework fragments were deprecated in API 28.")
inline fun Fragment.selector(
    sequence: CharSequence? = null,
    items: List<CharSequence>,
    noinline onClick: (DialogInterface, Int) -> Unit
): Unit = activity.selector(sequence, items, onClick)


/**
 * Shows a list dialog; onClick receives the dialog and the zero-based index of the tapped item.
 */
fun Context.selector(
    sequence: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {

    val builder = ListDialogBuilder(this)
    // A null sequence leaves the dialog without a title.
    if (sequence != null) builder.setTitle(sequence)
    builder.items(items, onClick)
    builder.show()
}
