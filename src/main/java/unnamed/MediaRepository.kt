package unnamed

/**
 * The stories of the news cache under the name the app component provides them by (the loaders'
 * [StoryRepository]): [StoryRepositoryImpl] on the shared database and schedulers. The component
 * also hands it the news repository, which the stories need not: they write their news rows
 * themselves.
 */
class MediaRepository(
    database: NewsDatabase,
    appSchedulers: AppSchedulers,
    @Suppress("UNUSED_PARAMETER") newsRepository: NewsRepository
) : StoryRepository by StoryRepositoryImpl(database, appSchedulers)
