package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

/**
 * menu has no default, so a missing or null value fails parsing.
 */
@JsonClass(generateAdapter = true)
data class MenuContent(
    val menu: List<MenuItem>,
)
