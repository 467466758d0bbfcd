/*
 * Reads and writes SlideShowItem JSON in the same pattern as the other adapters. Known keys are
 * matched by their position in options, and unknown ones are skipped. Each optional field that is
 * read clears a bit in a mask, which is passed with the values to SlideShowItem's defaults
 * constructor, looked up once by reflection and cached. The "title" and "image_url" strings share
 * one String adapter, and toJson writes the four fields under their JSON names.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SlideShowItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SlideShowItem>() {

    /**
     * Positions 0 to 3 in this list are the case labels used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "title", "image", "image_url")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val pictureAdapter: JsonAdapter<Cover?> =
        moshi.adapter(Cover::class.java, emptySet(), "picture")

    @Volatile
    private var constructorRef: Constructor<SlideShowItem>? = null

    override fun fromJson(reader: JsonReader): SlideShowItem {
        var id: String? = null
        var title: String? = null
        var picture: Cover? = null
        var imageUrl: String? = null
        // Bits 1 to 3 track title, picture and imageUrl; any bit left set makes the constructor
        // use that property's default of null. Example: {"id":"a","image_url":"u"} ends with
        // 0xFFFFFFF7, so title and picture take their defaults.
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
                    // An explicit null id fails here; an absent id fails later through
                    // missingProperty at construction.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = titleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    picture = pictureAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    imageUrl = titleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        val ctor =
            constructorRef ?: SlideShowItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Cover::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // The final null is the marker argument that the defaults constructor takes after the
        // mask.
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title,
            picture,
            imageUrl,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SlideShowItem?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All four properties are written; no default or mask handling applies on output.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("image")
        pictureAdapter.toJson(writer, value.picture)
        writer.name("image_url")
        titleAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SlideShowItem)"
}
