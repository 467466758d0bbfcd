/*
 * Category with a required, non-null title and resource.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    val title: String,
    val resource: Resource
)
