package tv.zenbetix.people.data.network.picture

import android.content.Context
import android.graphics.drawable.Drawable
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
import unnamed.bb0
import unnamed.f40
import unnamed.fd0
import unnamed.g40
import unnamed.h40
import unnamed.k40
import unnamed.oc0
import unnamed.rd0

/**
 * Image loading module providing the default request options and the model loaders for pictures.
 */
class PictureUrlLoaderModule : oc0() {

    /**
     * The Drawable factory below is installed only when the device is not low on RAM. Low-RAM
     * devices keep the builder's default handling for Drawable.
     */
    override fun a(context: Context, builder: g40) {
        val defaultOptions = fd0.K(
            PlaceholderSpec(context, R.color.place_holder_background, R.drawable.ic_placeholder)
                .holderScaleType()
        )
            .c()
            .b()

        builder.k = h40(builder, defaultOptions)

        if (!BuildUtils.isLowRam(context)) {
            val factory = bb0()
            val options = rd0(300, true)
            factory.a = options
            // This is keyed by Drawable::class.java, so it affects only loads whose result type is
            // Drawable.
            builder.a.put(Drawable::class.java, factory)
        }
    }

    override fun b(context: Context, glide: f40, registry: k40) {
        // Each model type resolves to an InputStream through its own factory, and every factory is
        // built with the given context.
        registry.c(
            Item::class.java, InputStream::class.java,
            ItemLoader.Factory(context)
        )
        registry.c(
            ImageModel::class.java, InputStream::class.java,
            PatternImageLoader.PatternImageLoaderFactory(context)
        )
        registry.c(
            ImageSource::class.java, InputStream::class.java,
            ImagePatternLoader.ImagePatternLoaderFactory(context)
        )
    }

    override fun c(): Boolean = false
}
