/*
 * A callback that receives a single Article2 result through onResult.
 */
package unnamed

interface ResultListener {
    fun onResult(result: Article2)
}
