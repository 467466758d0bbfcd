/*
 * A Glide model loader that turns an ImageSource into a download URL. When the source has a
 * non-empty URL template and the requested size is smaller than the image, it fills the template
 * with the capped size, quality parameters and file name. Otherwise it falls back to the plain
 * image URL. The nested factory gives every loader it builds one shared 50-entry URL cache and a
 * high-quality ImageUrlBuilder, and clears that cache on teardown.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader

import java.io.InputStream

class ImagePatternLoader(private val imageTools: ImageUrlBuilder,
                         urlLoader: ModelLoader<GlideUrl, InputStream>,
                         modelCache: ModelCache<ImageSource, GlideUrl>) : BaseGlideUrlLoader<ImageSource>(urlLoader, modelCache) {
    override fun getUrl(model: ImageSource?, width: Int, height: Int, options: Options): String? {
        // Generate image url from the url template.
        return if (model?.imageUrlTemplate != null) {
            // An empty template is treated like no template and the raw URL is used as is.
            if (TextUtils.isEmpty(model.imageUrlTemplate)) {
                return model.imageUrl
            }

            val contentUrl = model.imageUrl
            val imageMaxWidth = model.width
            val imageMaxHeight = model.height
            // Example: a 400x300 request for a 1200x800 image gives 400x300 and a templated URL; a
            // 1600x1000 request caps to 1200x800, matches the image size on both axes and returns
            // the original URL.
            val maxWidth = Math.min(width, imageMaxWidth)
            val maxHeight = Math.min(height, imageMaxHeight)
            // Don't generate image too large.
            if (maxWidth == imageMaxWidth && maxHeight == imageMaxHeight) {
                return contentUrl
            }

            val parameters = imageTools.qualityPath

            // The template is known non-empty here, so this only fails on an empty content URL,
            // which yields no URL at all.
            if (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(model.imageUrlTemplate)) {
                val uri = Uri.parse(contentUrl)
                val path = uri.lastPathSegment

                var url = model.imageUrlTemplate!!
                    .replace("{transformation}", "fit")
                    .replace("{width}", maxWidth.toString())
                    .replace("{height}", maxHeight.toString())
                    .replace("{parameters}", parameters)
                if (!TextUtils.isEmpty(path)) {
                    // The file name comes from the last path segment, so a content URL ending in
                    // /photos/cat.jpg puts cat.jpg in place of {title}.{format}; without a segment
                    // the placeholder stays in the URL.
                    url = url.replace("{title}.{format}", path!!)
                }

                url
            } else {
                null
            }
        } else {
            // A null template means the plain URL, and a null model gives null.
            model?.imageUrl
        }
    }

    /**
     * Claims every ImageSource.
     */
    override fun handles(model: ImageSource) = true

    class ImagePatternLoaderFactory(context: Context) : ModelLoaderFactory<ImageSource, InputStream> {
        private val modelCache: ModelCache<ImageSource, GlideUrl> = ModelCache(50)
        private val imageTools = ImageUrlBuilder(ImageUrlBuilder.ImageQuality.HIGH, false)

        override fun build(factories: MultiModelLoaderFactory): ModelLoader<ImageSource, InputStream> {
            val urlLoader = factories.build(GlideUrl::class.java, InputStream::class.java)
            return ImagePatternLoader(imageTools, urlLoader, modelCache)
        }

        override fun teardown() {
            modelCache.clear()
        }
    }
}
