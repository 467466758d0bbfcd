/*
 * A Glide model loader for Item. It copies the item's URL, template, height and width into an
 * ImageSource and hands that to the ImageSource loader Glide has registered. That loader does the
 * actual fetching and template sizing.
 */
package unnamed

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Loads a listed item's picture through the [ImageSource] loader: its URL template filled for the
 * requested size.
 */
class ItemLoader(private val sourceLoader: ModelLoader<ImageSource, InputStream>) : ModelLoader<Item, InputStream> {

    override fun buildLoadData(model: Item, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? =
        sourceLoader.buildLoadData(ItemSource(model.imageUrl, model.imageUrlTemplate, model.height, model.width), width, height, options)

    /**
     * Accepts every Item, whether or not it has an image URL.
     */
    override fun handles(model: Item): Boolean = true

    private data class ItemSource(
        override val imageUrl: String?,
        override val imageUrlTemplate: String?,
        override val height: Int,
        override val width: Int
    ) : ImageSource

    /**
     * At build time this looks up the ImageSource-to-InputStream loader from Glide's registry.
     */
    class Factory(context: Context) : ModelLoaderFactory<Item, InputStream> {
        override fun build(factories: MultiModelLoaderFactory): ModelLoader<Item, InputStream> =
            ItemLoader(factories.build(ImageSource::class.java, InputStream::class.java))

        /**
         * The factory holds nothing to release.
         */
        override fun teardown() {}
    }
}
