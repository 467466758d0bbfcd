/*
 * Glide model loader that turns an ImageModel into a URL. When the model has a non-empty URL
 * template, it fills the template's placeholders with a scale transform, a width, an auto height
 * and ImageUrlBuilder quality parameters, then puts the file name from the original URL into the
 * title and format slot. An empty template falls back to the model's plain imageUrl, and so does a
 * null template or model, which yields null. The factory picks image quality once from the device
 * type and shares one ModelCache among all the loaders it builds, cleared on teardown.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.telsanex.gala.fr.R
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class PatternImageLoader(
    val imageTools: ImageUrlBuilder,
    urlLoader: ModelLoader<GlideUrl, InputStream>,
    modelCache: ModelCache<ImageModel, GlideUrl>
) : BaseGlideUrlLoader<ImageModel>(urlLoader, modelCache) {
    override fun handles(model: ImageModel): Boolean {
        return true
    }

    /**
     * The width placeholder gets the smaller of the requested height and the model's height: for a
     * 600 px request and a 400 px image it becomes 400. The URL stays null when the original URL
     * is empty.
     */
    override fun getUrl(model: ImageModel?, width: Int, height: Int, options: Options?): String? {
        val item = model
        var url: String? = null
        var patternUrl: String? = item?.imageUrlTemplate
        if (patternUrl != null) {
            if (!TextUtils.isEmpty(patternUrl)) {
                val originalUrl: String? = item!!.imageUrl // url original
                val itemHeight: Int = item.height //height original

                val requestedImageWidth = Math.min(height, itemHeight) //minimum entre 2
                val imageQualityParams: String = imageTools.qualityPath

                if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(patternUrl)) {
                    val uri = Uri.parse(originalUrl)
                    val fileName: String? = uri.getLastPathSegment()
                    var transform: String = patternUrl
                    transform = transform.replace("{transformation}", "scale")
                        .replace("{width}", requestedImageWidth.toString())
                        .replace("{height}", "auto")
                        .replace("{parameters}", imageQualityParams)
                    url = transform

                    // The original URL's last path segment replaces the title and format slot, so
                    // a URL ending in photo.jpg puts photo.jpg there; with no segment, the filled
                    // template is used as is.
                    if (!TextUtils.isEmpty(fileName)) {
                        url = fileName?.let { transform.replace("{title}.{format}", it) }
                    }
                }
            } else {
                url = item!!.imageUrl
            }
        } else {
            url = item?.imageUrl
        }
        return url
    }

     class PatternImageLoaderFactory(context: Context) :
        ModelLoaderFactory<ImageModel, InputStream> {

        /**
         * Cache of up to 50 model-to-GlideUrl entries, shared by every loader this factory builds.
         */
        val modelCache = ModelCache<ImageModel, GlideUrl>(50L)
        val imageTools: ImageUrlBuilder
        override fun build(factories: MultiModelLoaderFactory): ModelLoader<ImageModel, InputStream> {
            return PatternImageLoader(
                imageTools,
                factories.build(GlideUrl::class.java, InputStream::class.java),
                modelCache
            )
        }

        override fun teardown() {
            modelCache.clear()
        }

        /**
         * A phone that is not a tablet gets LOW quality, a tablet that is not a phone gets HIGH,
         * and any other combination gets MEDIUM.
         */
        init {
            val isTablet = context.resources.getBoolean(R.bool.is_tablet)
            val isSmartphone = DeviceHelper.isSmartphone(context)
            val quality: ImageUrlBuilder.ImageQuality
            if (!isTablet && isSmartphone) {
                quality = ImageUrlBuilder.ImageQuality.LOW

            } else if (isTablet && !isSmartphone) {
                quality = ImageUrlBuilder.ImageQuality.HIGH
            } else {
                quality = ImageUrlBuilder.ImageQuality.MEDIUM
            }
            imageTools = ImageUrlBuilder(quality, false)
        }
    }
}
