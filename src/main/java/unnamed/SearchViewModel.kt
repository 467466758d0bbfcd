package unnamed

/** What a [SearchQueryMapper] maps each query through: its [searchSource]. */
interface SearchViewModel {
    val searchSource: SearchSource

    /** The results searched for a query, or the ones shown before a query is long enough. */
    interface SearchSource {
        fun search(query: String): Any

        fun getDefaultResults(): Any
    }
}
