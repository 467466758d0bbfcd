package unnamed

/**
 * The context provider used when none is given ([Constants.DEFAULT]).
 */
class DefaultContextProvider private constructor() : ContextProvider {
    companion object {
        @JvmField
        val instance = DefaultContextProvider()
    }
}
