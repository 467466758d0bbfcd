/*
 * Response wrapper whose data page is optional and defaults to null.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse<T: Any>(val data: DataResponse<T>? = null)
