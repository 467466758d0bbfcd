/*
 * Maps a search query to results: queries longer than two characters are searched, and shorter
 * ones, including empty ones, get the default results.
 */
package unnamed

import io.reactivex.functions.Function

class SearchQueryMapper<T, R>(val repository: SearchViewModel) : Function<Any, Any> {
    override fun apply(searchQuery: Any): Any {
        val query = searchQuery as String
        return when {
            query.length > 2 -> {
                repository.searchSource.search(query)
            }
            else -> {
                repository.searchSource.getDefaultResults()
            }
        }
    }
}
