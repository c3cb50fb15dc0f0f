/*
 * Puts an image in front of a TextView's text. The image is scaled to a height given in sp and
 * keeps its aspect ratio, and an ImageSpan covers a leading placeholder character.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat

object TagUtils {
    /** Puts the tag's image, at its size, in front of the TextView's text. */
    fun addTag(textView: TextView, tag: ImageTagBuilder) {
        // If the resource has no drawable, the text is left unchanged.
        val drawable = ContextCompat.getDrawable(textView.context, tag.imageResId) ?: return
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, tag.sizeSp.toFloat(), textView.resources.displayMetrics
        ).toInt()
        // The width follows the height, and the multiplication happens before the integer
        // division. For example, a 100×50 drawable drawn 32 px tall becomes 64 px wide.
        drawable.setBounds(0, 0, height * drawable.intrinsicWidth / drawable.intrinsicHeight, height)
        val text = SpannableStringBuilder("  ").append(textView.text)
        // The span covers only the first of the two spaces, so the second space stays as a gap
        // before the text.
        text.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }
}
