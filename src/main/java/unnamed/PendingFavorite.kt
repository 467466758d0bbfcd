package unnamed

/**
 * A person whose favorite choice was made on this device and is not synced yet: userFavorites is
 * true to follow and false to unfollow.
 */
data class PendingFavorite(
  val apiId: String,
  val path: String?,
  val userFavorites: Boolean?,
  val bookmarkContentId: String?,
  val followAction: String?
)
