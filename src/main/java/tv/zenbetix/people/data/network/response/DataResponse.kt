/*
 * Paging counts plus the items payload of a list response.
 */
package tv.zenbetix.people.data.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataResponse<T : Any>(
    val currentItemCount: Int,
    val totalItems: Int,
    val itemsPerPage: Int,
    val startIndex: Int = 0,
    val items: T
) {
  /**
   * Example: total 25, start 20 and count 5 give 25 > 25, which is false.
   */
  fun hasMore(): Boolean {
    return totalItems > startIndex + currentItemCount
  }
}
