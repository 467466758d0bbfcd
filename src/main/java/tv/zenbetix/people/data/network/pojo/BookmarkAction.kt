/*
 * One bookmark action: a numeric id and its name.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookmarkAction(val id: Int, val name: String)
