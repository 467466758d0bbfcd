/*
 * Converts StoryNews to and from JSON for Moshi: fromJson maps each key by its index in options to
 * a child adapter, tracks in a bit mask whether cover was supplied, and builds the result through
 * the Kotlin default-arguments constructor, found by reflection once and cached. toJson writes the
 * same four keys in the same order.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StoryNewsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StoryNews>() {
    /**
     * Key order here fixes the indices selectName returns in fromJson; reordering requires
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resource", "title", "titleSeo",
        "coverImage")
    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(Resource::class.java, setOf(),
        "resource")
    /**
     * One nullable String adapter serves both title and titleSeo.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
        "title")
    private val coverAdapter: JsonAdapter<Cover?> = moshi.adapter(Cover::class.java, setOf(), "cover")

    /**
     * Reflection result cached after the first fromJson; volatile so other threads see it once
     * set.
     */
    @Volatile
    private var constructorRef: Constructor<StoryNews>? = null

    override fun fromJson(reader: JsonReader): StoryNews {
        var resource: Resource? = null
        var title: String? = null
        var titleSeo: String? = null
        var cover: Cover? = null
        // A set bit i makes the constructor use parameter i's default; -1 starts with every
        // parameter defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for resource fails here; a missing key fails later at
                // construction.
                0 -> resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resource",
                    "resource", reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> titleSeo = stringAdapter.fromJson(reader)
                3 -> {
                    cover = coverAdapter.fromJson(reader)
                    // Clears bit 3 (cover's parameter index), so a present coverImage, even null,
                    // is used instead of the default; title and titleSeo have no defaults and need
                    // no bit.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<StoryNews>? = this.constructorRef
        val constructor = localConstructor
            ?: StoryNews::class.java.getDeclaredConstructor(Resource::class.java, String::class.java,
                String::class.java, Cover::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        val resultInstance = constructor.newInstance(resource ?: throw Util.missingProperty("resource",
                "resource", reader), title, titleSeo, cover, mask0, null)
        return resultInstance
    }

    override fun toJson(writer: JsonWriter, value_: StoryNews?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resource")
        resourceAdapter.toJson(writer, value_.resource)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("titleSeo")
        stringAdapter.toJson(writer, value_.titleSeo)
        writer.name("coverImage")
        coverAdapter.toJson(writer, value_.cover)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StoryNews").append(')')
    }
}
