/*
 * Reads and writes ApiResponse JSON, where "data" is optional and is parsed by a DataResponse
 * adapter for the given type argument. While reading, a bit mask records which constructor
 * parameters were seen. The object is then built through the default-arguments constructor, which
 * is found once by reflection and cached.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ApiResponse<T>>() {
  /**
   * Cached after the first read. Concurrent first reads may each look it up, and either result
   * works.
   */
  @Volatile
  private var constructorRef: Constructor<ApiResponse<T>>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"

  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
            "but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<DataResponse<T>> =
      moshi.adapter(Types.newParameterizedType(DataResponse::class.java, types[0]),
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): ApiResponse<T> {
    var data: DataResponse<T>? = null
    // All bits set means every defaulted parameter takes its default, and clearing bit 0 (and -2)
    // marks data as supplied. With the key missing, the mask stays -1 and data defaults to null.
    // With "data": null, the mask becomes -2 and null is passed explicitly, which gives the same
    // result.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic default-arguments constructor applies defaults for unset fields in mask0.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ApiResponse<T>> = this.constructorRef
        ?: (ApiResponse::class.java.getDeclaredConstructor(DataResponse::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            as Constructor<ApiResponse<T>>).also { this.constructorRef = it }
    return localConstructor.newInstance(
      data,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
