package unnamed

/**
 * The account state the settings screen shows: [Some] carries the connected account's name,
 * [None] is no connected account.
 */
sealed class AccountStatus(val hasValue: Boolean) {
    class Some(val value: String) : AccountStatus(true)

    object None : AccountStatus(false)
}
