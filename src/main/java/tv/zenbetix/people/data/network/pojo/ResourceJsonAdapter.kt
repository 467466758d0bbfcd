/*
 * Converts between JSON objects and Resource values for Moshi. fromJson matches each key against
 * the fixed options list and reads known values through delegate adapters built from the supplied
 * Moshi. It skips unknown keys and records in a bit mask which constructor arguments were present.
 * It then calls Resource's defaults constructor, found once by reflection and cached, so absent
 * fields fall back to their declared defaults. toJson writes the seven fields back under the same
 * JSON names. The dates under "published" and "modified" share one adapter, as do the strings
 * under "url", "href" and "path".
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.OffsetDateTime

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {

    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on these positions, so the order must not change.
     */
    private val options = JsonReader.Options.of(
        "id", "published", "modified", "url", "href", "path", "actions",
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val publishDateAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(
        OffsetDateTime::class.java, emptySet(), "publishDate"
    )

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val actionsAdapter: JsonAdapter<Action> = moshi.adapter(Action::class.java, emptySet(), "actions")

    /**
     * Holds the reflective constructor after the first lookup; concurrent first calls may each
     * look it up, and any of them stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Resource>? = null
    override fun fromJson(reader: JsonReader): Resource {
        reader.beginObject()
        // Bit i stands for constructor parameter i, and a set bit tells Kotlin's defaults
        // constructor to use that parameter's default; reading a key clears its bit. Example: an
        // object with only "id" and "url" leaves 0xFFFFFFF7, so publishDate, modificationDate,
        // href, path and actions take defaults while url uses the parsed value. The bit for id is
        // never cleared.
        var constructorMask = 0xFFFFFFFF.toInt()
        var id: String? = null
        var publishDate: OffsetDateTime? = null
        var modificationDate: OffsetDateTime? = null
        var url: String? = null
        var href: String? = null
        var path: String? = null
        var actions: Action? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                - 1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // An explicit JSON null for id is rejected here, while a missing id is only
                    // caught when the constructor arguments are built.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // A JSON null here still clears the bit, so null is passed instead of the
                    // declared default.
                    publishDate = publishDateAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    modificationDate = publishDateAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    url = urlAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    href = urlAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    path = urlAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    actions = actionsAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Resource> = constructorRef ?: Resource::class.java.getDeclaredConstructor(
            String::class.java,
            OffsetDateTime::class.java,
            OffsetDateTime::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Action::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter that the defaults constructor takes after
        // the mask.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            publishDate,
            modificationDate,
            url,
            href,
            path,
            actions,
            constructorMask,
            /*DefaultConstructorMarker*/null
        )
    }

    override fun toJson(writer: JsonWriter, value: Resource?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Fields are written in the order and under the names that fromJson reads, so the output
        // parses back with this adapter.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("published")
        publishDateAdapter.toJson(writer, value.publishDate)
        writer.name("modified")
        publishDateAdapter.toJson(writer, value.modificationDate)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.name("href")
        urlAdapter.toJson(writer, value.href)
        writer.name("path")
        urlAdapter.toJson(writer, value.path)
        writer.name("actions")
        actionsAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Resource)"
}
