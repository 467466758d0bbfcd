/*
 * Moshi adapter for BookmarkAction, where both fields are required. A null value for either key
 * throws as soon as it is read, and an absent key throws after the object ends. Unknown keys are
 * skipped. With no defaults to fill, it calls the constructor directly instead of through
 * reflection.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookmarkActionJsonAdapter(moshi: Moshi) : JsonAdapter<BookmarkAction>() {
  override fun toString(): String = "GeneratedJsonAdapter(${BookmarkAction::class.java.simpleName})"

  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): BookmarkAction {
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 3} reaches here with name still null and throws missingProperty for name;
    // {"id": 3, "name": "x", "extra": 1} builds BookmarkAction(3, "x").
    return BookmarkAction(id ?: throw Util.missingProperty("id", "id", reader), name ?:
        throw Util.missingProperty("name", "name", reader))
  }

  /**
   * Writes id, then name; a null BookmarkAction is rejected.
   */
  override fun toJson(writer: JsonWriter, value: BookmarkAction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
