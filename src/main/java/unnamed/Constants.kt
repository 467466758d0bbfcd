/*
 * Holds the shared default context provider taken from DefaultContextProvider.
 */
package unnamed

object Constants {

    val DEFAULT : ContextProvider = DefaultContextProvider.instance
}
