/*
 * Converts between JSON objects and Action by hand, with bookmark as the only field. Reading fails
 * if that field is absent or null. Writing always emits the field.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
    /**
     * selectName returns the index of the matched name in this list, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bookmark")
    private val bookmarkAdapter: JsonAdapter<Bookmark> = moshi.adapter(Bookmark::class.java, emptySet(), "bookmark")

    override fun fromJson(reader: JsonReader): Action {
        var bookmark: Bookmark? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values. If a key appears twice, the
            // last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for bookmark fails right away rather than being
                    // treated as absent.
                    bookmark = bookmarkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookmark", "bookmark", reader)
                }
            }

        }
        reader.endObject()
        // Reaching the end of the object without a bookmark key throws a missing-property error.
        return Action(
            bookmark = bookmark ?: throw Util.missingProperty("bookmark", "bookmark", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Action?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bookmark")
        bookmarkAdapter.toJson(writer, value.bookmark)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Action)"
}
