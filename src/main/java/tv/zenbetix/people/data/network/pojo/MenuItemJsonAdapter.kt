/*
 * Converts MenuItem to and from a JSON object, matching its seven keys through one Options table.
 * A single nullable string adapter is shared among the four optional text fields. Reading requires
 * id and title and tracks in a bit mask which optional keys appeared. It builds the item through a
 * cached reflective constructor, so absent optional keys receive their defaults. Writing names
 * every key, the optional ones included.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MenuItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MenuItem>() {
    /**
     * Key order sets the indexes selectName returns, and both the when branches and the mask bits
     * in fromJson rely on them.
     */
    private val options =
        JsonReader.Options.of(
            "id",
            "title",
            "filter",
            "infeed_ad_alias_list",
            "analytics_id",
            "color",
            "deeplink",
        )
    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "id",
        )
    private val stringAdapter =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "title",
        )
    /**
     * Reused for filter, analytics_id, color and deeplink, since they share the type String?.
     */
    private val nullableStringAdapter =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "filter",
        )
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "infeedAdAliasList",
        )

    /**
     * Cached after the first parse. Two threads may both look it up, which only repeats the same
     * reflective search.
     */
    @Volatile
    private var constructorRef: Constructor<MenuItem>? = null

    override fun toString() = "GeneratedJsonAdapter(MenuItem)"

    override fun fromJson(reader: JsonReader): MenuItem {
        var id: Int? = null
        var title: String? = null
        var filter: String? = null
        var infeedAdAliasList: List<String>? = null
        var analyticsId: String? = null
        var color: String? = null
        var deeplink: String? = null
        // Bit n stands for constructor parameter n. id and title (bits 0 and 1) have no defaults,
        // so their bits stay set and only the missing-property checks guard them. Bits 2 through 6
        // are cleared as filter through deeplink are read. For JSON giving id, title and color,
        // the mask ends as 0xffffffdf, which leaves filter, infeed_ad_alias_list, analytics_id and
        // deeplink at their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id or title throws here rather than being stored.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    // An explicit null still clears the bit, which yields the same null as the
                    // default for these fields.
                    filter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    infeedAdAliasList = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    analyticsId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    deeplink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must list the seven properties in declaration order, then the mask
        // int and the marker type, to match the default-argument constructor.
        val localConstructor: Constructor<MenuItem> =
            constructorRef ?: MenuItem::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // id and title are checked only after the whole object is read, so a missing one throws
        // even when every other key was valid. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            filter,
            infeedAdAliasList,
            analyticsId,
            color,
            deeplink,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MenuItem?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("filter")
        nullableStringAdapter.toJson(writer, value.filter)

        writer.name("infeed_ad_alias_list")
        nullableListOfStringAdapter.toJson(writer, value.infeedAdAliasList)

        writer.name("analytics_id")
        nullableStringAdapter.toJson(writer, value.analyticsId)

        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)

        writer.name("deeplink")
        nullableStringAdapter.toJson(writer, value.deeplink)

        writer.endObject()
    }
}
