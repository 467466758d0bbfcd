package unnamed

/**
 * The biography view of a star: shown the stored person once loaded.
 */
interface PeopleBiographyListener {
    fun handle(people: PeopleDetailEntry)
}
