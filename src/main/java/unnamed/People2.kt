package unnamed

/**
 * A person in a list: the short people row. A user's own choice (userFavorites) wins over the
 * server's favorite flag. Its picture is an [ImageSource], which the image loader sizes.
 */
interface People2 : ImageSource {
  val id: Long
  val apiId: String
  val fullName: String?
  val jobs: String?
  val path: String?
  val url: String?
  val favorite: Boolean
  val userFavorites: Boolean?
  override val imageUrl: String?
  override val imageUrlTemplate: String?
  override val width: Int
  override val height: Int

  fun isFollowed(): Boolean = userFavorites ?: favorite

  data class Impl(
    override val id: Long,
    override val apiId: String,
    override val fullName: String?,
    override val jobs: String?,
    override val path: String?,
    override val url: String?,
    override val favorite: Boolean,
    override val userFavorites: Boolean?,
    override val imageUrl: String?,
    override val imageUrlTemplate: String?,
    override val width: Int,
    override val height: Int
  ) : People2
}
