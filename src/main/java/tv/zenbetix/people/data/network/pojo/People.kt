/*
 * Holds a person summary with a required resource and optional names, jobs and picture.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class People(
    val jobs: String? = null,
    val resource: Resource,
    val firstname: String? = null,
    val lastname: String? = null,
    val fullname: String? = null,
    val picture: Cover? = null,
)
