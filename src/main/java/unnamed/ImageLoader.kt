/*
 * Loads an image with Glide and rounds its corners, turning the dp radius into whole pixels.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {
    /** Loads url into imageView with corners rounded by cornerRadius dp. */
    fun loadImage(context: Context, url: String?, cornerRadius: Float, imageView: ImageView) {
        // At density 3.0, a radius of 8 dp gives 24 px; fractions are cut off.
        val radius = (cornerRadius * context.resources.displayMetrics.density).toInt()
        Glide.with(context).load(url).transform(RoundedCorners(radius)).into(imageView)
    }
}
