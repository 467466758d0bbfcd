package unnamed

/**
 * A page the user is viewing (its title and address), reported while it is shown.
 */
class Subscription(val title: String, val url: String)
