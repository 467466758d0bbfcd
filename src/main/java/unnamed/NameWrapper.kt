/*
 * Holds one string and prints as exactly that string through toString.
 */
package unnamed

class NameWrapper(val value: String) {

    override fun toString(): String {
        return value
    }
}
