/*
 * Converts paging DataResponse objects to and from JSON, sharing one Int adapter across the four
 * count fields and using a type-argument adapter for items. Reading collects fields into nullable
 * locals and rejects explicit nulls at once. Missing required keys are rejected after the object
 * closes. It then calls the cached default-arguments constructor, so an absent startIndex falls
 * back to its declared default. Writing emits all five keys in declaration order.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class DataResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<DataResponse<T>>() {
  @Volatile
  private var constructorRef: Constructor<DataResponse<T>>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DataResponse)"

  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
            "but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("currentItemCount", "totalItems",
      "itemsPerPage", "startIndex", "items")

  /**
   * Looked up once under the currentItemCount name but reused for all four Int fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "currentItemCount")

  /**
   * types[0] supplies T, and a null from it is rejected below because items is not nullable.
   */
  private val itemsAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "items")

  override fun fromJson(reader: JsonReader): DataResponse<T> {
    var currentItemCount: Int? = null
    var totalItems: Int? = null
    var itemsPerPage: Int? = null
    // Starts at 0 to match the declared default, and the value counts only once bit 3 of mask0 is
    // cleared.
    var startIndex: Int = 0
    var items: T? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentItemCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("currentItemCount", "currentItemCount", reader)
        1 -> totalItems = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalItems", "totalItems", reader)
        2 -> itemsPerPage = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("itemsPerPage", "itemsPerPage", reader)
        3 -> {
          startIndex = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("startIndex", "startIndex", reader)
          // -9 has every bit set except bit 3 (value 8), which is the position of startIndex among
          // the parameters. Example: with no startIndex key, mask0 stays -1 and the constructor
          // applies the default 0. With "startIndex": 40, mask0 becomes -9 and 40 is used.
          mask0 = mask0 and -9
        }
        4 -> items = itemsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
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
    val localConstructor: Constructor<DataResponse<T>> = this.constructorRef
        ?: (DataResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
            as Constructor<DataResponse<T>>).also { this.constructorRef = it }
    // Arguments follow the looked-up signature, where the erased T appears as Any: four Ints, then
    // items, then mask0, then null for the marker. Each required local is checked here, so a
    // missing key throws only after the whole object has been read.
    return localConstructor.newInstance(
      currentItemCount ?: throw
          Util.missingProperty("currentItemCount", "currentItemCount", reader),
      totalItems ?: throw Util.missingProperty("totalItems", "totalItems", reader),
      itemsPerPage ?: throw Util.missingProperty("itemsPerPage", "itemsPerPage",
          reader),
      startIndex,
      items ?: throw Util.missingProperty("items", "items", reader),
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: DataResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentItemCount")
    intAdapter.toJson(writer, value.currentItemCount)
    writer.name("totalItems")
    intAdapter.toJson(writer, value.totalItems)
    writer.name("itemsPerPage")
    intAdapter.toJson(writer, value.itemsPerPage)
    writer.name("startIndex")
    intAdapter.toJson(writer, value.startIndex)
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
