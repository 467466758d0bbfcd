/*
 * Holds a Resource, an optional description and StoryNews articles for JSON mapping.
 */
package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Story(val resource: Resource, val description: String?, val articles: List<StoryNews>)
