/*
 * Wrapper requiring one data object that holds a single item.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiDetailResponse<T>(
    val data: DataItemResponse<T>
)
