package unnamed

/**
 * The view action of a page the user is viewing (its title and address), reported while it is
 * shown: App Indexing's action, as the article's.
 */
typealias Subscription = UserAction
