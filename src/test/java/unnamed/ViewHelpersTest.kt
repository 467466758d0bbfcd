/*
 * Runs view helpers under Robolectric. It covers the picture URL that ImagePatternLoader fills
 * from a template, the offsets GridSpacingDecoration gives a two-column grid, the hashtag text
 * setHashTag writes, and the loader Glide's registry returns for a slideshow item. UrlRecorder is
 * the loader that ImagePatternLoader wraps. It only keeps the URL it is given, so the tests can
 * read the built URL without loading anything.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InputStream

/** The image URLs the picture loaders ask for, and the grid spacing of the lists. */
@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Keeps the URL the loader resolved; loads nothing. */
    private class UrlRecorder : ModelLoader<GlideUrl, InputStream> {
        // Each buildLoadData overwrites this, so an assertion reads only the latest request.
        var url: String? = null
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
            url = model.toStringUrl()
            // Returning null asks for no load; the tests need only the URL.
            return null
        }
        override fun handles(model: GlideUrl) = true
    }

    /**
     * The constructor takes height before width, so the picture below is 1200 wide and 800 high.
     */
    private data class Picture(
        override val imageUrl: String?,
        override val imageUrlTemplate: String?,
        override val height: Int,
        override val width: Int
    ) : ImageSource

    @Test
    fun imageSourceUrlFillsTheTemplateWithinThePictureSize() {
        val recorder = UrlRecorder()
        val loader = ImagePatternLoader(ImageUrlBuilder(ImageUrlBuilder.ImageQuality.HIGH, false), recorder, ModelCache(10))
        val picture = Picture("https://img.example/p/photo.jpg", "https://img.example/{transformation}/{width}/{height}/{parameters}/{title}.{format}", 800, 1200)

        // A 400x1000 request gives "fit/400/800": the width of 400 fits within 1200 and is kept,
        // while the height is capped at the picture's 800. The title "photo" and the format "jpg"
        // come from the last segment of imageUrl.
        loader.buildLoadData(picture, 400, 1000, Options())
        assertEquals("https://img.example/fit/400/800/quality/80/photo.jpg", recorder.url)
        // A request as large as the picture takes the original.
        loader.buildLoadData(picture, 1600, 900, Options())
        // A width of 1600 is more than the picture's 1200, so the expected URL is imageUrl
        // unchanged.
        assertEquals("https://img.example/p/photo.jpg", recorder.url)
    }

    @Test
    fun gridSpacingGivesEveryColumnTheSameWidth() {
        // Two platform dimensions serve as the outer border and the inner gap; the decoration is
        // given the same ids at 177, outer first.
        val border = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size)
        val inner = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        val recycler = RecyclerView(context)
        val layoutManager = GridLayoutManager(context, 2)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(GridSpacingDecoration(context, layoutManager, android.R.dimen.app_icon_size, android.R.dimen.notification_large_icon_width))
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 10 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 4
        }
        // With no window attached, measure and layout are called by hand at 1000x2000.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 2000)

        val (first, second, third, fourth) = (0 until 4).map { recycler.getChildAt(it) }
        assertEquals(border, layoutManager.getLeftDecorationWidth(first))
        // The gap between the columns is split across the first item's right side and the second
        // item's left side, and the two parts must add up to inner.
        assertEquals(inner, layoutManager.getRightDecorationWidth(first) + layoutManager.getLeftDecorationWidth(second))
        assertEquals(border, layoutManager.getRightDecorationWidth(second))
        assertEquals(first.width, second.width)
        // The first row gets the border above it, the last row the border below it.
        assertEquals(border, layoutManager.getTopDecorationHeight(first))
        // The third item starts the second row, so the space above it is the inner gap, not the
        // border.
        assertEquals(inner, layoutManager.getTopDecorationHeight(third))
        assertEquals(border, layoutManager.getBottomDecorationHeight(fourth))
    }

    @Test
    fun hashTagIsShownUpperCasedAfterAHash() {
        val view = TextView(context)
        view.setHashTag("royals", null, SpannableStringBuilder())
        assertEquals("#ROYALS", view.text.toString())
        // The text shows "#" followed by the tag in upper case, while the view's tag keeps the raw
        // "royals".
        assertEquals("royals", view.tag)
    }

    @Test
    fun glideLoadsAnImageModelThroughTheAppModule() {
        val picture = SlideshowItem.Impl(1, null, null, "https://img.example/p/photo.jpg", null, true, 900, 1200,
            "https://img.example/{transformation}/{width}/{height}/{parameters}/{title}.{format}", 0, 0, null)
        // Takes the first loader that Glide's registry holds for this model type.
        val loader = Glide.get(context).registry.getModelLoaders(picture).first()
        val url = loader.buildLoadData(picture, 400, 600, Options())!!.sourceKey.toString()
        // The quality is matched as any number. The URL is passed as the message so a failure
        // shows the actual value.
        assertTrue(url, url.matches(Regex("https://img.example/scale/600/auto/quality/\\d+/photo.jpg")))
    }
}
