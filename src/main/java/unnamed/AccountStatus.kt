package unnamed

/**
 * The account state the settings screen shows: the sign-up view's [Selection] ([Selection.Some]
 * carries the connected account's name, [Selection.None] is no connected account).
 */
typealias AccountStatus = Selection
