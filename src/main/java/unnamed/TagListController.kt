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
}
