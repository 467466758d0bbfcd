/*
 * Reads and writes DataItemResponse JSON with one "item" key, whose value is parsed by an adapter
 * for the single supplied type argument. Unlike the other adapters, nothing here is required: a
 * missing or null item yields an object with item null, and unknown keys are skipped.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class DataItemResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<DataItemResponse<T>>() {
  override fun toString(): String = "GeneratedJsonAdapter(DataItemResponse)"

  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
            "but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("item")

  /**
   * Typed as nullable so a JSON null passes through to item instead of raising an error.
   */
  private val itemAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "item")

  override fun fromJson(reader: JsonReader): DataItemResponse<T> {
    var item: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> item = itemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DataItemResponse<T>(
      item = item
    )
  }

  override fun toJson(writer: JsonWriter, value: DataItemResponse<T>?) {
    // Only the wrapper itself must be non-null, so call nullSafe() on this adapter to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item")
    itemAdapter.toJson(writer, value.item)
    writer.endObject()
  }
}
