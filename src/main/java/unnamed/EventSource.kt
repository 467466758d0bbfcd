package unnamed

interface EventSource : o5b.a {
    /**
     * transform wraps a continuation into one of the same element type; emit takes a continuation
     * of any type.
     */
    fun <T> transform(continuation: m5b<in T>): m5b<T>
    fun emit(continuation: m5b<*>)

    companion object Companion : o5b.b<EventSource>
}
