/*
 * A content id paired with its bookmark actions.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Bookmark(
    val contentId: String,
    val types: List<BookmarkAction>
) {
  /**
   * Null when no id matches; the first match wins.
   */
  fun findActionName(actionId: Int): String? {
    return types.firstOrNull { it.id == actionId }?.name
  }
}
