/*
 * Implements the ad targeting context with fixed values given at construction; the getters return
 * the stored id, path and ad-type flag, while the section is always reported as null.
 */
package unnamed

import kotlin.Pair

open class AdContext(
    private val adId: String?,
    private val adPath: String?,
    override val title: String?,
    adSection: String?,
    adContentUrl: String?,
    private val adTypeHp: Boolean,
    override val otherContext: Array<Pair<String, String>>?
) : AdTargetingContext {

    override fun getId() = adId

    override fun getPath() = adPath

    override fun getSection(): String? = null

    override fun isAdTypeHP() = adTypeHp

    /**
     * otherContext goes through contentToString, so a null array prints as the text null instead
     * of throwing.
     */
    override fun toString() =
        "AdContext: {" +
                "adId=$adId, " +
                "adPath=$adPath, " +
                "adTitle=$title, " +
                "adSection=null, " +
                "adContentUrl=null, " +
                "adTypeHP=$adTypeHp, " +
                "adsManagerOtherContext=${otherContext.contentToString()}" +
                "}"

}
