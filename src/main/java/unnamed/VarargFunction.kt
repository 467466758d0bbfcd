package unnamed

/**
 * Arguments arrive untyped, so implementations must check or cast them.
 */
interface VarargFunction<R> {
    /**
     * Calls the function with the provided args.
     *
     * @param args the args to apply
     * @return the function result
     */
    fun call(vararg args: Any?): R
}
