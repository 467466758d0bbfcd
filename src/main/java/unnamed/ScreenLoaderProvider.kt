package unnamed

/**
 * A screen whose events are tracked under its page ([newsLoader]; null when it has none).
 */
interface ScreenLoaderProvider {
    val newsLoader: NewsLoader?
}
