/*
 * Sets this app's image-loading defaults and teaches the image loader to turn the app's own model
 * types into byte streams. Glide calls applyOptions while building its singleton and
 * registerComponents afterwards, so the options here apply to every request unless a request
 * overrides them. The three appended loader factories each receive the application context.
 */
package tv.zenbetix.people.data.network.picture

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.telsanex.gala.fr.R
import java.io.InputStream
import unnamed.BuildUtils
import unnamed.ImageModel
import unnamed.ImagePatternLoader
import unnamed.ImageSource
import unnamed.Item
import unnamed.ItemLoader
import unnamed.PatternImageLoader
import unnamed.PlaceholderSpec

/**
 * Image loading module providing the default request options and the model loaders for pictures.
 */
class PictureUrlLoaderModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The placeholder is built from a background colour and an icon. The options are then
        // locked so later code cannot change these shared defaults, and hardware bitmaps are not
        // allowed.
        val defaultOptions = RequestOptions.placeholderOf(
            PlaceholderSpec(context, R.color.place_holder_background, R.drawable.ic_placeholder)
                .holderScaleType()
        )
            .disallowHardwareConfig()
            .lock()

        builder.setDefaultRequestOptions(defaultOptions)

        // Low-memory devices get no cross-fade and show images without a transition.
        if (!BuildUtils.isLowRam(context)) {
            val factory = DrawableTransitionOptions()
            // The cross-fade runs for 300 ms. With cross-fade enabled, the placeholder fades out
            // while the loaded image fades in.
            val options = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
            factory.transition(options)
            builder.setDefaultTransitionOptions(Drawable::class.java, factory)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts each loader after the ones already registered for the same model and data
        // types, so earlier loaders are tried first.
        registry.append(
            Item::class.java, InputStream::class.java,
            ItemLoader.Factory(context)
        )
        registry.append(
            ImageModel::class.java, InputStream::class.java,
            PatternImageLoader.PatternImageLoaderFactory(context)
        )
        registry.append(
            ImageSource::class.java, InputStream::class.java,
            ImagePatternLoader.ImagePatternLoaderFactory(context)
        )
    }

    /**
     * Returning false means Glide does not read modules declared in the manifest, so only this
     * module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
