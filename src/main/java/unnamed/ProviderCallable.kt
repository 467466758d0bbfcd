package unnamed

import java.util.concurrent.Callable

internal class ProviderCallable<V>(private val provider: FavoritePeopleRepository) :
    Callable<Any?> {
    /**
     * Fetches the people data source only when call runs.
     */
    override fun call() : Any? {
        return provider.source.getPeopleDataSource()
    }
}
