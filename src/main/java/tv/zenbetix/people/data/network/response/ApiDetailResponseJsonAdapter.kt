/*
 * Converts ApiDetailResponse to and from JSON with Moshi, handing the "data" object to an adapter
 * built for DataItemResponse of the caller's type argument. Reading fails when "data" is absent or
 * null, and other keys are skipped.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ApiDetailResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ApiDetailResponse<T>>() {
  override fun toString(): String = "GeneratedJsonAdapter(ApiDetailResponse)"

  init {
    // Exactly one type argument must be supplied, because types[0] builds the nested adapter.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
            "but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Parameterizing DataItemResponse with types[0] lets the nested adapter resolve T for the item
   * field.
   */
  private val dataAdapter: JsonAdapter<DataItemResponse<T>> =
      moshi.adapter(Types.newParameterizedType(DataItemResponse::class.java, types[0]),
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): ApiDetailResponse<T> {
    var data: DataItemResponse<T>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "data" fails here, while a missing key fails only after the loop.
        0 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiDetailResponse<T>(
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiDetailResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
