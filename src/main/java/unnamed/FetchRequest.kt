package unnamed

/** A value to fetch: its [loader] loads it by its [key] when a [FetchCallable] runs. */
interface FetchRequest {
    val loader: Loader
    val key: Any?

    interface Loader {
        fun load(key: Any?): Any?
    }
}
