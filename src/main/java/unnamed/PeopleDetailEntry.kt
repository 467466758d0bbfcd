package unnamed

/**
 * A person with the whole people row, for the person's page.
 */
interface PeopleDetailEntry : People2 {
  val firstName: String?
  val lastName: String?
  val country: String?
  val born: Long
  val die: Long
  val biography: String?
  val hash: Int
  val bookmarkContentId: String?
  val followAction: String?

  data class Impl(
    override val id: Long,
    override val apiId: String,
    override val firstName: String?,
    override val lastName: String?,
    override val fullName: String?,
    override val url: String?,
    override val path: String?,
    override val jobs: String?,
    override val country: String?,
    override val born: Long,
    override val die: Long,
    override val biography: String?,
    override val favorite: Boolean,
    override val userFavorites: Boolean?,
    override val imageUrl: String?,
    override val imageUrlTemplate: String?,
    override val width: Int,
    override val height: Int,
    override val hash: Int,
    override val bookmarkContentId: String?,
    override val followAction: String?
  ) : PeopleDetailEntry
}
