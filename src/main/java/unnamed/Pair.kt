/*
 * Serializable pair of values, compared and hashed by both elements.
 */
package unnamed

import java.io.Serializable

class Pair<A, B>(val a: A, val b: B) : Serializable{
    override fun toString(): String {
        return "($a, $b)"
    }

    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            if (other is Pair<*, *>) {
                if (a == other.a && b == other.b) {
                    return true
                }
            }
            false
        } else {
            true
        }
    }

    /**
     * The hash is 31 times the first element's hash plus the second's, with null counting as 0.
     * For example, hashes 2 and 5 give 67.
     */
    override fun hashCode(): Int {
        val first: Any? = a
        var result = if (first != null) first.hashCode() else 0
        result *= 31
        val second: Any? = b
        return result + (if (second != null) second.hashCode() else 0)
    }

}
