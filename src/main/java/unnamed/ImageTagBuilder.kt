/*
 * Holds an image tag's type, resource and size, set through chaining setters; values not set stay
 * 0.
 */
package unnamed

import com.view.text.config.Type

/** An image tag for [TagUtils.addTag]: the image resource, and its height in sp. */
class ImageTagBuilder(val type: Type) {
    var imageResId = 0
        private set
    var sizeSp = 0
        private set

    fun setImageRes(resId: Int) = apply { imageResId = resId }

    fun setSize(size: Int) = apply { sizeSp = size }
}
