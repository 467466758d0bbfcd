/*
 * When called, returns the people ID list from the repository's people data source.
 */
package unnamed

import java.util.concurrent.Callable

internal class ProviderCallable(private val provider: FavoritePeopleRepository) :
    Callable<List<String>> {
    override fun call() : List<String> {
        return provider.peopleDataSource.getPeopleIdList()
    }
}
