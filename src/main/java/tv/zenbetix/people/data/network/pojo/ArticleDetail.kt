/*
 * Full article model parsed by ArticleDetailJsonAdapter and exposed through ArticleWrapper.
 * Several properties read JSON keys that differ from their names. The defaulted properties are
 * filled through the adapter's constructor mask when their keys are absent. Two computed
 * properties derive display values: a plain-text lead, and a cover picked from the headline image,
 * the media images or the first video.
 */
package tv.zenbetix.people.data.network.pojo

import unnamed.ArticleWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.toSpanned

@JsonClass(generateAdapter = true)
data class ArticleDetail(
    override val title: String?, val titleSeo: String?, val resource: Resource,
    val contentTypes: List<String>?, val subhead: String?, val category: Category?,
    val medias: Media? = null, val headlineImage: Cover? = null, val body: String? = null,
    val lead: String? = null, @Json(name = "firstRelatedPerson") val mainPeople: People? = null,
    @Json(name = "relatedPeople") val peoples: List<People>? = listOf(),
    val slideshow: InnerResource? = null,
    val authors: List<Author>? = listOf(),
    val keywords: List<String>? = listOf()
) : ArticleWrapper {

    override val mediaItem: Media?
        get() = medias

    override val slideshowItem: InnerResource?
        get() = slideshow

    override val resourceItem: Resource
        get() = resource

    /**
     * The lead is passed through toSpanned and back to a String, then trimmed. The result is null
     * when lead is null.
     */
    val trimmedLead: String?
        get() = lead?.toSpanned()?.toString()?.trim()

    // Headline image, else the first image of the medias, else the cover of the first video
    val coverImage: Cover?
        get() {
            if (headlineImage != null) {
                return headlineImage
            }
            if (medias != null) {
                // Only the first image is used; the other entries in imageResources are ignored.
                if (!medias.imageResources.isNullOrEmpty()) {
                    return medias.imageResources[0]
                }
                if (!medias.videos.isNullOrEmpty()) {
                    // Only the first video is checked. For example, if the first of two videos has
                    // no picture, the result is null even when the second has one.
                    val videoCover = medias.videos[0].picture
                    if (videoCover != null) {
                        return videoCover
                    }
                }
            }
            return null
        }

    override val seoTitle: String?
        get() = titleSeo
}
