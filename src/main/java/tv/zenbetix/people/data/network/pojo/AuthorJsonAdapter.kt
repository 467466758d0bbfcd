/*
 * Converts Author to and from JSON with Moshi, using one sub-adapter per property. fromJson reads
 * the fields in any order and skips unknown keys. A bitmask records which optional fields
 * appeared, so absent ones take Author's declared defaults through the reflective default-argument
 * constructor cached in constructorRef.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthorJsonAdapter(moshi: Moshi) : JsonAdapter<Author>() {
  override fun toString(): String = "GeneratedJsonAdapter(${Author::class.java.simpleName})"

  private val options: JsonReader.Options = JsonReader.Options.of("fullname", "avatar", "resource")

  private val fullnameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fullname")

  private val avatarAdapter: JsonAdapter<Cover?> = moshi.adapter(Cover::class.java, emptySet(),
      "avatar")

  private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(Resource::class.java,
      emptySet(), "resource")

  /**
   * Looked up on the first read and reused; volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<Author>? = null

  override fun fromJson(reader: JsonReader): Author {
    var fullname: String? = null
    var avatar: Cover? = null
    var resource: Resource? = null
    // Bits still set mark parameters that fall back to their default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fullname = fullnameAdapter.fromJson(reader)
          // Clears bit 0 for fullname; avatar clears bit 1. Example: JSON with only resource
          // leaves mask0 at -1, so both fall back to their null defaults; with fullname present,
          // mask0 becomes -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          avatar = avatarAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // resource has no default, so it never touches the mask; a null here and an absent key
          // below both throw.
          resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resource",
              "resource", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      // The types are String, Cover and Resource, then the int mask and the marker that pick the
      // default-filling constructor.
      val constructor: Constructor<Author> = Author::class.java.getDeclaredConstructor(String::class.java,
          Cover::class.java, Resource::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(fullname, avatar, resource ?: throw Util.missingProperty("resource",
          "resource", reader), mask0, null)
    } else {
      localConstructor.newInstance(fullname, avatar, resource ?: throw Util.missingProperty(
          "resource", "resource", reader), mask0, null)
    }
  }

  /**
   * Writes the three keys in declaration order; a null Author throws instead of being written.
   */
  override fun toJson(writer: JsonWriter, value: Author?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fullname")
    fullnameAdapter.toJson(writer, value.fullname)
    writer.name("avatar")
    avatarAdapter.toJson(writer, value.avatar)
    writer.name("resource")
    resourceAdapter.toJson(writer, value.resource)
    writer.endObject()
  }
}
