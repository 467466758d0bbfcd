package tv.zenbetix.people.data.network.pojo

import java.lang.reflect.Constructor
import unnamed.bs8
import unnamed.fha
import unnamed.kha
import unnamed.oha
import unnamed.rha
import unnamed.vha

/**
 * Only resource is required. The JSON keys firstRelatedPerson and relatedPeople fill mainPeople
 * and peoples.
 */
class ArticleDetailJsonAdapter(moshi: rha) : fha<ArticleDetail>() {
    /**
     * The index returned by reader.v matches the position in this list. The when branches and mask
     * bits depend on that, so reordering names breaks both.
     */
    private val options: kha.a = kha.a.a(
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

    private val stringAdapter: fha<String> = moshi.d(String::class.java, emptySet(), "title")
    private val resourceAdapter: fha<Resource> = moshi.d(Resource::class.java, emptySet(), "resource")
    private val contentTypesAdapter: fha<List<String>> =
        moshi.d(bs8.S(List::class.java, String::class.java), emptySet(), "contentTypes")
    private val categoryAdapter: fha<Category> =
        moshi.d(Category::class.java, emptySet(), "category")
    private val mediasAdapter: fha<Media> =
        moshi.d(Media::class.java, emptySet(), "medias")
    private val coverAdapter: fha<Cover> =
        moshi.d(Cover::class.java, emptySet(), "headlineImage")
    private val mainPeopleAdapter: fha<People> =
        moshi.d(People::class.java, emptySet(), "mainPeople")
    private val peoplesAdapter: fha<List<People>> =
        moshi.d(bs8.S(List::class.java, People::class.java), emptySet(), "peoples")
    private val slideshowAdapter: fha<InnerResource> =
        moshi.d(InnerResource::class.java, emptySet(), "slideshow")
    private val authorsAdapter: fha<List<Author>> =
        moshi.d(bs8.S(List::class.java, Author::class.java), emptySet(), "authors")

    override fun a(reader: kha): ArticleDetail {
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
        // A set bit n means constructor parameter n (0-based) was absent, so its declared default
        // applies. For example, medias is parameter 6, and 0xffffffbf clears bit 0x40. Parameters
        // 0 to 5 have no defaults and never clear a bit.
        var mask: Int = 0xffffffff.toInt()


        reader.b()
        while (reader.g()) {
            when (reader.v(options)) {
                -1 -> {
                    reader.B()
                    reader.C()
                }
                0 -> {
                    // There is no null check, so a JSON null and an absent key both leave title
                    // null.
                    title = stringAdapter.a(reader)
                }
                1 -> {
                    titleSeo = stringAdapter.a(reader)
                }
                2 -> {
                    // An explicit null fails here. A missing key fails later, when the constructor
                    // arguments are built.
                    resource = resourceAdapter.a(reader) ?: throw vha.n("resource", "resource", reader)
                }
                3 -> {
                    contentTypes = contentTypesAdapter.a(reader)
                }
                4 -> {
                    subhead = stringAdapter.a(reader)
                }
                5 -> {
                    category = categoryAdapter.a(reader)
                }
                6 -> {
                    medias = mediasAdapter.a(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    headlineImage = coverAdapter.a(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    body = stringAdapter.a(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    lead = stringAdapter.a(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    mainPeople = mainPeopleAdapter.a(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    peoples = peoplesAdapter.a(reader)
                    // An explicit JSON null still clears the bit, so peoples becomes null instead
                    // of the empty-list default. The same holds for authors and keywords.
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    slideshow = slideshowAdapter.a(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    authors = authorsAdapter.a(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    // keywords reuses the List<String> adapter of contentTypes.
                    keywords = contentTypesAdapter.a(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
            }
        }
        reader.e()

        // The constructor is found by reflection once and cached. Concurrent first calls may each
        // look it up, but they store the same constructor.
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
                vha.c
            ).apply {
                constructorRef = this
            }

        // Arguments follow the declaration order. Defaulted fields are passed even when absent,
        // and the mask decides whether the passed value or the default is used.
        return localConstructor.newInstance(
            title,
            titleSeo,
            resource ?: throw vha.g("resource", "resource", reader),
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

    override fun c(writer: oha, value: ArticleDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        // Keys written here match the names in options, so written output reads back into the same
        // fields.
        writer.h("title")
        stringAdapter.c(writer, value.title)
        writer.h("titleSeo")
        stringAdapter.c(writer, value.titleSeo)
        writer.h("resource")
        resourceAdapter.c(writer, value.resource)
        writer.h("contentTypes")
        contentTypesAdapter.c(writer, value.contentTypes)
        writer.h("subhead")
        stringAdapter.c(writer, value.subhead)
        writer.h("category")
        categoryAdapter.c(writer, value.category)
        writer.h("medias")
        mediasAdapter.c(writer, value.medias)
        writer.h("headlineImage")
        coverAdapter.c(writer, value.headlineImage)
        writer.h("body")
        stringAdapter.c(writer, value.body)
        writer.h("lead")
        stringAdapter.c(writer, value.lead)
        writer.h("firstRelatedPerson")
        mainPeopleAdapter.c(writer, value.mainPeople)
        writer.h("relatedPeople")
        peoplesAdapter.c(writer, value.peoples)
        writer.h("slideshow")
        slideshowAdapter.c(writer, value.slideshow)
        writer.h("authors")
        authorsAdapter.c(writer, value.authors)
        writer.h("keywords")
        contentTypesAdapter.c(writer, value.keywords)
        writer.f()
    }

    @Volatile private var constructorRef: Constructor<ArticleDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ArticleDetail)"
}
