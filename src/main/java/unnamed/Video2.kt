/*
 * Describes one video: its ids, title, duration, optional picture, embed and link values, provider
 * and parent video. equals and hashCode compare every property, and toString prints each one on
 * its own line.
 */
package unnamed

/**
 * A type written as String?? or Long?? is the same as a single ?, so these properties are just
 * nullable.
 */
data class Video2 (
        /**
         * Internal id
         */
        val id: Long,
        /**
         * Id of the related news
         */
        val newsId: String??,
        /**
         * Media title
         */
        val title: String,
        /**
         * Media duration
         */
        val duration: Int,
        /**
         * Media Preview image url, if any
         */
        val pictureUrl: String?,
        /**
         * Media Embed content, if any
         */
        val embedHtml: String?,
        /**
         * Media direct address, if any
         */
        val directUrl: String?,
        /**
         * Media content address, if any
         */
        val htmlUrl: String?,

        val provider:String,

        val videoListID: String?,
        /**
         * Parent Media, if any
         */
        val parentVideoId: Long??
) {
        /**
         * trimMargin strips everything up to each "|", leaving one "name: value" line per
         * property. videoListID is printed under the label providerId.
         */
        override fun toString(): String {
                return """
|Video [
|  id: $id
|  newsId: $newsId
|  title: $title
|  duration: $duration
|  pictureUrl: $pictureUrl
|  embedHtml: $embedHtml
|  directUrl: $directUrl
|  htlmUrl: $htmlUrl
|  provider: $provider
|  providerId: $videoListID
|  parentVideoId: $parentVideoId
|]
        """.trimMargin()
        }

        /**
         * Two videos are equal only when all eleven properties match, checked in declaration
         * order.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Video2) return false
                if (id != other.id) return false
                if (newsId != other.newsId) return false
                if (title != other.title) return false
                if (duration != other.duration) return false
                if (pictureUrl != other.pictureUrl) return false
                if (embedHtml != other.embedHtml) return false
                if (directUrl != other.directUrl) return false
                if (htmlUrl != other.htmlUrl) return false
                if (provider != other.provider) return false
                if (videoListID != other.videoListID) return false
                if (parentVideoId != other.parentVideoId) return false

                return true
        }

        /**
         * Each step multiplies the running result by 31 and adds the next property's hash.
         * Kotlin's hashCode on a null receiver returns 0, so null nullable properties add 0, just
         * as parentVideoId does explicitly. Objects that are equal under equals therefore get the
         * same hash.
         */
        override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + newsId.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + duration.hashCode()
                result = 31 * result + pictureUrl.hashCode()
                result = 31 * result + embedHtml.hashCode()
                result = 31 * result + directUrl.hashCode()
                result = 31 * result + htmlUrl.hashCode()
                result = 31 * result + provider.hashCode()
                result = 31 * result + videoListID.hashCode()
                result = 31 * result + (parentVideoId?.hashCode() ?: 0)
                return result
        }
}
