/*
 * Holds a single nullable item, and out makes T covariant.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataItemResponse<out T>(val item: T?)
