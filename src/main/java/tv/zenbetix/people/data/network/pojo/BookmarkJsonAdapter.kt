/*
 * Moshi adapter for Bookmark, where contentId and the list of actions are both required. The list
 * is decoded through Moshi's adapter for List<BookmarkAction>. Unknown keys are skipped, and the
 * object is built with a plain constructor call once the closing brace is read.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class BookmarkJsonAdapter(moshi: Moshi) : JsonAdapter<Bookmark>() {
  override fun toString(): String = "GeneratedJsonAdapter(${Bookmark::class.java.simpleName})"

  private val options: JsonReader.Options = JsonReader.Options.of("contentId", "types")

  private val contentIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contentId")

  /**
   * The parameterized type keeps the element type, so list items are decoded as BookmarkAction
   * rather than as generic maps.
   */
  private val typesAdapter: JsonAdapter<List<BookmarkAction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BookmarkAction::class.java),
          emptySet(), "types")

  override fun fromJson(reader: JsonReader): Bookmark {
    var contentId: String? = null
    var types_: List<BookmarkAction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentId = contentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentId",
            "contentId", reader)
        // An empty array is accepted and yields a Bookmark with no actions; only a null or absent
        // types value fails.
        1 -> types_ = typesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("types_", "types",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bookmark(contentId ?: throw Util.missingProperty("contentId", "contentId", reader),
        types_ ?: throw Util.missingProperty("types_", "types", reader))
  }

  override fun toJson(writer: JsonWriter, value: Bookmark?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentId")
    contentIdAdapter.toJson(writer, value.contentId)
    writer.name("types")
    typesAdapter.toJson(writer, value.types)
    writer.endObject()
  }
}
