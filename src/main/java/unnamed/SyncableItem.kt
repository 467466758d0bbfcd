/*
 * ComponentRoot holding a count, timestamp and key, with setters and a save from an article.
 */
package unnamed

interface SyncableItem : ComponentRoot {
    val count: Int
    val timestamp: Long
    val key: String
    fun save(article: Article2, count: Int)
    fun isSynced(): Boolean
    fun setStatus(s: Int)
    fun setCount(newCount: Int)
}
