/*
 * Author with an optional name and avatar but a required resource.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Author(
    val fullname: String? = null,
    val avatar: Cover? = null,
    val resource: Resource
)
