/*
 * Maps SlideShow objects to and from JSON with Moshi. fromJson reads keys by their index in
 * options and skips the rest. It requires id and published to be present and non-null, and clears
 * mask bits for title and items when it sees them. The values and mask then go to SlideShow's
 * defaults constructor, cached after the first reflective lookup. The items list goes through an
 * adapter for List<SlideShowItem>, which in turn uses whatever adapter Moshi supplies for
 * SlideShowItem.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SlideShowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SlideShow>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "published", "title", "items")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The primitive long adapter is requested to match the primitive published parameter of the
     * constructor.
     */
    private val publishedAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "published")

    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Built from a parameterized List<SlideShowItem> type, so Moshi picks a collection adapter
     * whose elements go through the SlideShowItem adapter.
     */
    private val slideShowItemsAdapter: JsonAdapter<List<SlideShowItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SlideShowItem::class.java
            ),
            emptySet(),
            "slideshowItems"
        )

    @Volatile
    private var constructorRef: Constructor<SlideShow>? = null

    override fun fromJson(reader: JsonReader): SlideShow {
        var id: String? = null
        // Boxed so that a missing key can be detected; it is unboxed when passed to the long
        // constructor parameter.
        var published: Long? = null
        var title: String? = null
        var slideShowItems: List<SlideShowItem>? = null
        // Bits 0 and 1 for id and published are never cleared because both are required; bit 2 is
        // title and bit 3 is items. Example: {"id":"s","published":5} keeps 0xFFFFFFFF, so title
        // becomes null and items an empty list by default.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    published = publishedAdapter.fromJson(reader)
                    if (published == null) throw Util.unexpectedNull("published", "published", reader)
                }
                2 -> {
                    title = titleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    slideShowItems = slideShowItemsAdapter.fromJson(reader)
                    // An explicit "items": null still clears bit 3, so the constructor receives
                    // null instead of the empty-list default.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        val ctor =
            constructorRef ?: SlideShow::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType!!,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // The trailing null fills the marker parameter after the mask.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            published ?: throw Util.missingProperty("published", "published", reader),
            title,
            slideShowItems,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SlideShow?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Fields go out under their JSON names, so slideshowItems is written as "items", which
        // matches what fromJson reads.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("published")
        publishedAdapter.toJson(writer, value.published)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("items")
        slideShowItemsAdapter.toJson(writer, value.slideshowItems)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SlideShow)"
}
