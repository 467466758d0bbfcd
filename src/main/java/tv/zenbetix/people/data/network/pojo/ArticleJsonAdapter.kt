/*
 * Reads and writes the JSON form of Article through Moshi. fromJson matches each key against the
 * options table and decodes its value with a per-field adapter. A bitmask records which of medias,
 * slideshow and coverImage were seen. The object is then built through Kotlin's default-argument
 * constructor, which is looked up by reflection once and cached. toJson writes all nine keys in a
 * fixed order. Unknown keys are skipped, and resource is the only field whose null or absence
 * fails the read.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Types

class ArticleJsonAdapter(moshi: Moshi) : JsonAdapter<Article>() {
  override fun toString(): String = "GeneratedJsonAdapter(${Article::class.java.simpleName})"

  /**
   * Key order sets the index that selectName returns, so the when branches in fromJson depend on
   * it: "medias" is 6 and "coverImage" is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "titleSeo",
      "resource", "contentTypes", "subhead", "category", "medias", "slideshow", "coverImage")

  /**
   * Shared by title, titleSeo and subhead, since all three are nullable strings.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(Resource::class.java,
      emptySet(), "resource")

  private val contentTypesAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "contentTypes")

  private val categoryAdapter: JsonAdapter<Category?> = moshi.adapter(Category::class.java,
      emptySet(), "category")

  private val mediasAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(),
      "medias")

  private val slideshowAdapter: JsonAdapter<InnerResource?> = moshi.adapter(
      InnerResource::class.java, emptySet(), "slideshow")

  private val coverAdapter: JsonAdapter<Cover?> = moshi.adapter(Cover::class.java, emptySet(),
      "cover")

  /**
   * Filled on the first fromJson call and reused after that; volatile so a constructor stored by
   * one thread is seen by others. Two threads may both do the lookup, which only repeats the same
   * work.
   */
  @Volatile
  private var constructorRef: Constructor<Article>? = null

  override fun fromJson(reader: JsonReader): Article {
    var title: String? = null
    var titleSeo: String? = null
    var resource: Resource? = null
    var contentTypes: List<String?>? = null
    var subhead: String? = null
    var category: Category? = null
    var medias: Media? = null
    var slideshow: InnerResource? = null
    var coverImage: Cover? = null
    // Bits still set mark parameters that fall back to their default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = titleAdapter.fromJson(reader)
        }
        1 -> {
          titleSeo = titleAdapter.fromJson(reader)
        }
        2 -> {
          // A literal null for resource fails here; an absent key fails later, when the object is
          // built.
          resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resource",
              "resource", reader)
        }
        3 -> {
          contentTypes = contentTypesAdapter.fromJson(reader)
        }
        4 -> {
          subhead = titleAdapter.fromJson(reader)
        }
        5 -> {
          category = categoryAdapter.fromJson(reader)
        }
        6 -> {
          medias = mediasAdapter.fromJson(reader)
          // Clears bit 6 (0x40), the parameter slot of medias, so the constructor keeps the read
          // value instead of the default; slideshow clears bit 7 and coverImage bit 8 the same
          // way.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          slideshow = slideshowAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          coverImage = coverAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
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
      // The nine property types come first, then the int mask and the marker type, which together
      // select Kotlin's default-filling constructor; the trailing null passed below fills the
      // marker slot.
      val constructor: Constructor<Article> = Article::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Resource::class.java, List::class.java,
          String::class.java, Category::class.java, Media::class.java, InnerResource::class.java,
          Cover::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(title, titleSeo, resource ?: throw Util.missingProperty("resource",
          "resource", reader), contentTypes, subhead, category, medias, slideshow, coverImage,
          mask0, null)
    } else {
      localConstructor.newInstance(title, titleSeo, resource ?: throw Util.missingProperty(
          "resource", "resource", reader), contentTypes, subhead, category, medias, slideshow,
          coverImage, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Article?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("titleSeo")
    titleAdapter.toJson(writer, value.titleSeo)
    writer.name("resource")
    resourceAdapter.toJson(writer, value.resource)
    writer.name("contentTypes")
    contentTypesAdapter.toJson(writer, value.contentTypes)
    writer.name("subhead")
    titleAdapter.toJson(writer, value.subhead)
    writer.name("category")
    categoryAdapter.toJson(writer, value.category)
    writer.name("medias")
    mediasAdapter.toJson(writer, value.medias)
    writer.name("slideshow")
    slideshowAdapter.toJson(writer, value.slideshow)
    writer.name("coverImage")
    // value.cover is written under the coverImage key, the same key fromJson reads it from, so a
    // round trip keeps it.
    coverAdapter.toJson(writer, value.cover)
    writer.endObject()
  }
}
