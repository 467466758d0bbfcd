package unnamed

/**
 * What the news list of a tag asks of its controller; its remote config switches the list as an
 * item's does.
 */
interface TagListController : NewsOfTagController, ListItem {
    override fun getConfig(): RemoteConfig = getRemoteConfig()

    fun refresh()

    fun getRemoteConfig(): RemoteConfig

    fun getTag(): String

    val isFollowed: Boolean

    fun onPageSelected(position: Int)

    /** Takes the count of news the list holds (more pages can be asked for while they fill pages). */
    fun updateCount(count: Int)

    /** The list's switch from the remote config, as [isFollowed] reads it. */
    fun isCompactMode(): Boolean = isFollowed
}
