package unnamed

/**
 * A section list's controller: the remote config its source is switched by, and whether it is on.
 */
interface FlexibleNewsListController : ListItem, ComponentRoot {
    val newsSource: RemoteConfig?

    val isEnabled: Boolean

    override fun getConfig(): RemoteConfig? = newsSource
}
