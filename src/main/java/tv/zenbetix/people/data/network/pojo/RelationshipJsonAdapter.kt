/*
 * Converts Relationship to and from a JSON object whose one key, "person", holds a People value
 * read and written by the adapter Moshi supplies for People. Since the single property is required
 * and has no default, there is no mask or reflection and the constructor is called directly.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Automatically generated adapter for [Relationship].
 */
internal class RelationshipJsonAdapter(moshi: Moshi) : JsonAdapter<Relationship>() {

    private val options: JsonReader.Options = JsonReader.Options.of("person")
    private val peopleAdapter: JsonAdapter<People> = moshi.adapter(
        People::class.java, emptySet<Annotation>(), "people"
    )

    override fun fromJson(reader: JsonReader): Relationship {
        reader.beginObject()
        var people: People? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails at once, naming property "people" and key "person". If the
                    // key repeats, the last value wins.
                    people = peopleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "people", "person", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fails here when "person" never appeared.
        return Relationship(
            people ?: throw Util.missingProperty("people", "person", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Relationship?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("person")
        peopleAdapter.toJson(writer, value.people)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Relationship").append(')')
    }

}
