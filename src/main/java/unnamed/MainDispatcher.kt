/*
 * An abstract coroutine dispatcher whose string form is "Dispatchers.Main" or
 * "Dispatchers.Main.immediate" when it is that exact instance, and otherwise its class name plus
 * identity hash.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

abstract class MainDispatcher : CoroutineDispatcher() {
    abstract val immediate: MainDispatcher

    override fun toString(): String {
        val str = this.describe()
        return if (str != null) str else this.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))
    }

    fun describe(): String? {
        val main = Dispatchers.Main
        return when {
            this === main -> "Dispatchers.Main"
            // If looking up the immediate dispatcher throws UnsupportedOperationException, the
            // check simply does not match, so toString still falls back.
            this === try {
                    main.immediate
                } catch (e: UnsupportedOperationException) {
                    null
                } -> "Dispatchers.Main.immediate"
            else -> null
        }
    }
}
