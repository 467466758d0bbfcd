/*
 * Moshi adapter for ArticleDetail, written out by hand. fromJson reads keys into local variables
 * and tracks which defaulted properties were present in a bit mask. It then builds the object
 * through Kotlin's synthetic default-arguments constructor, which it looks up by reflection once
 * and caches. toJson writes every property back under its JSON key. resource is the only field
 * whose absence or null value is an error.
 */
package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArticleDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleDetail>() {
    /**
     * The index returned by reader.selectName matches the position in this list. The when branches and mask
     * bits depend on that, so reordering names breaks both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "titleSeo",
        "resource",
        "contentTypes",
        "subhead",
        "category",
        "medias",
        "headlineImage",
        "body",
        "lead",
        "firstRelatedPerson",
        "relatedPeople",
        "slideshow",
        "authors",
        "keywords"
    )

    /**
     * One String adapter serves title, titleSeo, subhead, body and lead. A JSON null simply yields
     * null for any of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(Resource::class.java, emptySet(), "resource")
    /**
     * This list adapter is also reused for keywords, since both are List<String>.
     */
    private val contentTypesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentTypes")
    private val categoryAdapter: JsonAdapter<Category> =
        moshi.adapter(Category::class.java, emptySet(), "category")
    private val mediasAdapter: JsonAdapter<Media> =
        moshi.adapter(Media::class.java, emptySet(), "medias")
    private val coverAdapter: JsonAdapter<Cover> =
        moshi.adapter(Cover::class.java, emptySet(), "headlineImage")
    private val mainPeopleAdapter: JsonAdapter<People> =
        moshi.adapter(People::class.java, emptySet(), "mainPeople")
    private val peoplesAdapter: JsonAdapter<List<People>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, People::class.java), emptySet(), "peoples")
    private val slideshowAdapter: JsonAdapter<InnerResource> =
        moshi.adapter(InnerResource::class.java, emptySet(), "slideshow")
    private val authorsAdapter: JsonAdapter<List<Author>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Author::class.java), emptySet(), "authors")

    override fun fromJson(reader: JsonReader): ArticleDetail {
        var title: String? = null
        var titleSeo: String? = null
        var resource: Resource? = null
        var contentTypes: List<String>? = null
        var subhead: String? = null
        var category: Category? = null
        var medias: Media? = null
        var headlineImage: Cover? = null
        var body: String? = null
        var lead: String? = null
        var mainPeople: People? = null
        var peoples: List<People>? = null
        var slideshow: InnerResource? = null
        var authors: List<Author>? = null
        var keywords: List<String>? = null
        // Every bit starts set, meaning "use the default". Reading a defaulted property clears its
        // bit, whose position equals the parameter index (6 for medias through 14 for keywords).
        // For example, a JSON object containing only resource and body gives 0xfffffeff: body is
        // taken as read and all other defaulted properties use their defaults. Bits 0 to 5 belong
        // to parameters without defaults and are ignored.
        var mask: Int = 0xffffffff.toInt()


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                }
                1 -> {
                    titleSeo = stringAdapter.fromJson(reader)
                }
                2 -> {
                    // resource must be non-null. An explicit null throws here, and a missing key
                    // throws when the object is built.
                    resource = resourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resource", "resource", reader)
                }
                3 -> {
                    contentTypes = contentTypesAdapter.fromJson(reader)
                }
                4 -> {
                    subhead = stringAdapter.fromJson(reader)
                }
                5 -> {
                    category = categoryAdapter.fromJson(reader)
                }
                6 -> {
                    medias = mediasAdapter.fromJson(reader)
                    // Clears bit 6 (0x40).
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    headlineImage = coverAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    body = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    lead = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    mainPeople = mainPeopleAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    // The bit is cleared even when the value read is null. So "relatedPeople":
                    // null yields a null peoples, not the empty-list default.
                    peoples = peoplesAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    slideshow = slideshowAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    authors = authorsAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    keywords = contentTypesAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
            }
        }
        reader.endObject()

        // The synthetic constructor takes the 15 properties, then the int mask, then a
        // DefaultConstructorMarker. If two threads race here, both find the same constructor, and
        // either result can be cached.
        val localConstructor = constructorRef
            ?: ArticleDetail::class.java.getDeclaredConstructor(
                String::class.java, // 1
                String::class.java, // 2
                Resource::class.java, // 3
                List::class.java, // 4
                String::class.java, // 5
                Category::class.java, // 6
                Media::class.java, // 7
                Cover::class.java, // 8
                String::class.java, // 9
                String::class.java, // 10
                People::class.java, // 11
                List::class.java, // 12
                InnerResource::class.java, // 13
                List::class.java, // 14
                List::class.java, // 15
                Int::class.javaPrimitiveType, // 16
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorRef = this
            }

        // Arguments follow the declaration order above. The trailing null fills the marker
        // parameter, and mask decides which defaults the constructor applies.
        return localConstructor.newInstance(
            title,
            titleSeo,
            resource ?: throw Util.missingProperty("resource", "resource", reader),
            contentTypes,
            subhead,
            category,
            medias,
            headlineImage,
            body,
            lead,
            mainPeople,
            peoples,
            slideshow,
            authors,
            keywords,
            mask,
            null
        )
    }

    /**
     * Every property is written, including nulls, under its JSON key: mainPeople goes to
     * "firstRelatedPerson" and peoples to "relatedPeople". Whether null values show up in the
     * output depends on the writer's settings.
     */
    override fun toJson(writer: JsonWriter, value: ArticleDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The write order matches the options list, so the output parses back with the same key
        // indices.
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("titleSeo")
        stringAdapter.toJson(writer, value.titleSeo)
        writer.name("resource")
        resourceAdapter.toJson(writer, value.resource)
        writer.name("contentTypes")
        contentTypesAdapter.toJson(writer, value.contentTypes)
        writer.name("subhead")
        stringAdapter.toJson(writer, value.subhead)
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("medias")
        mediasAdapter.toJson(writer, value.medias)
        writer.name("headlineImage")
        coverAdapter.toJson(writer, value.headlineImage)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("lead")
        stringAdapter.toJson(writer, value.lead)
        writer.name("firstRelatedPerson")
        mainPeopleAdapter.toJson(writer, value.mainPeople)
        writer.name("relatedPeople")
        peoplesAdapter.toJson(writer, value.peoples)
        writer.name("slideshow")
        slideshowAdapter.toJson(writer, value.slideshow)
        writer.name("authors")
        authorsAdapter.toJson(writer, value.authors)
        writer.name("keywords")
        contentTypesAdapter.toJson(writer, value.keywords)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others reading this field.
     */
    @Volatile private var constructorRef: Constructor<ArticleDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ArticleDetail)"
}
