/*
 * Describes one menu entry with a required id and title. The other fields default to null, and
 * three of them use snake_case JSON keys.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuItem(
    val id: Int,
    val title: String,
    val filter: String? = null,
    @Json(name = "infeed_ad_alias_list") val infeedAdAliasList: List<String>? = null,
    @Json(name = "analytics_id") val analyticsId: String? = null,
    val color: String? = null,
    val deeplink: String? = null,
)
