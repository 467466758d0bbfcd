package unnamed

import kotlin.Pair

/**
 * What an ad request is targeted with: the page it shows on and extra key-value pairs.
 */
interface AdTargetingContext {
    val title: String?
    val otherContext: Array<Pair<String, String>>?
    fun getId(): String?
    fun getPath(): String?
    fun getSection(): String?
    fun isAdTypeHP(): Boolean
}
