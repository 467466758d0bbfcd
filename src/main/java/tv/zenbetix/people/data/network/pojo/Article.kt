package tv.zenbetix.people.data.network.pojo

import unnamed.ArticleWrapper
import unnamed.eha
import unnamed.gha

/**
 * cover is read from the JSON key coverImage. contentTypes allows null elements, unlike
 * ArticleDetail.
 */
@gha(generateAdapter = true)
data class Article(
    override val title: String?, val titleSeo: String?, val resource: Resource,
    val contentTypes: List<String?>?, val subhead: String?, val category: Category?,
    val medias: Media? = null, val slideshow: InnerResource? = null,
    @eha(name = "coverImage") val cover: Cover? = null
) : ArticleWrapper {
    override val mediaItem: Media?
        get() = medias

    override val slideshowItem: InnerResource?
        get() = slideshow

    override val resourceItem: Resource
        get() = resource

    override val seoTitle: String?
        get() = titleSeo
}
