package unnamed

import javax.inject.Provider

/**
 * The stars followed on this device, for code that has no app component at hand: the application
 * hands it the component's people repository.
 */
class FavoritesRegistry private constructor() {

    var peopleRepository: Provider<PeopleRepositoryImpl>? = null

    /** Forgets every follow kept on the device, the pending ones too. */
    fun clear() {
        peopleRepository?.get()?.clearCache()
    }

    companion object {
        private val instance = FavoritesRegistry()

        @JvmStatic
        fun getInstance(): FavoritesRegistry = instance
    }
}
