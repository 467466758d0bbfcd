/*
 * Holds one required bookmark, parsed by the generated ActionJsonAdapter.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Action(val bookmark: Bookmark)
