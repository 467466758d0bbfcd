/*
 * List-level article model. Its getters expose the fields through ArticleWrapper, so code can
 * treat it and ArticleDetail alike. Only resource is non-null. Medias, slideshow and the cover,
 * read from the "coverImage" key, default to null.
 */
package tv.zenbetix.people.data.network.pojo

import unnamed.ArticleWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Article(
    override val title: String?, val titleSeo: String?, val resource: Resource,
    val contentTypes: List<String?>?, val subhead: String?, val category: Category?,
    val medias: Media? = null, val slideshow: InnerResource? = null,
    @Json(name = "coverImage") val cover: Cover? = null
) : ArticleWrapper {
    /**
     * These overrides only rename the stored properties; each getter returns its field unchanged.
     */
    override val mediaItem: Media?
        get() = medias

    override val slideshowItem: InnerResource?
        get() = slideshow

    override val resourceItem: Resource
        get() = resource

    override val seoTitle: String?
        get() = titleSeo
}
