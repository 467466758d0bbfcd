/*
 * Converts Story objects to and from JSON for Moshi. fromJson collects resource, description and
 * articles and skips unknown keys. Since no parameter mask is involved, it calls the Story
 * constructor directly rather than one found by reflection. resource and articles must appear with
 * non-null values, while description may be missing or null. The resource goes through whatever
 * adapter Moshi provides for Resource, and articles through a List<StoryNews> adapter.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StoryJsonAdapter(moshi: Moshi) : JsonAdapter<Story>() {

    private val options = JsonReader.Options.of(
        "resource", "description", "articles"
    )

    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(
        Resource::class.java, emptySet(), "resource"
    )

    /**
     * Declared as a non-null String adapter, but its result goes into a nullable local, so a JSON
     * null description comes through as null.
     */
    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    private val articlesAdapter: JsonAdapter<List<StoryNews>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, StoryNews::class.java), emptySet(), "articles"
    )

    override fun fromJson(reader: JsonReader): Story {
        reader.beginObject()
        var resource: Resource? = null
        var articles: List<StoryNews>? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                - 1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null resource fails at once; an absent one fails only when
                    // Story is built.
                    resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resource", "resource", reader
                    )
                }
                1 -> {
                    description = descriptionAdapter.fromJson(reader)
                }
                2 -> articles = articlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "articles", "articles", reader
                )
            }
        }
        reader.endObject()
        // Example: {"resource":{...},"articles":[]} gives a Story with a null description and an
        // empty article list.
        return Story(
            resource ?: throw Util.missingProperty("resource", "resource", reader),
            description, articles ?: throw Util.missingProperty("articles", "articles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Story?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys written match the options names, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("resource")
        resourceAdapter.toJson(writer, value.resource)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("articles")
        articlesAdapter.toJson(writer, value.articles)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Story)"
}
