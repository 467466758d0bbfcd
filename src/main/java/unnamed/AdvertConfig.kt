package unnamed

/**
 * The ad SDKs the app builds in, handed to the ads setup.
 */
interface AdvertConfig {
    val databases: Array<AuthHostView?>
}
