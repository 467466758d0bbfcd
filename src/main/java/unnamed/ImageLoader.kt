/*
 * Loads an image URL into an ImageView, or as a nullable Bitmap.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageLoader {
  fun load(url: String, imageView: ImageView)
  fun loadBitmap(url: String, context: Context): Bitmap?
}
