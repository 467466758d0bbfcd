package unnamed

/**
 * The app's device-side records kept in [LocalStorage]: when the follows made here last reached
 * the account.
 */
class LocalStorageManager(private val localStorage: LocalStorage) {

    /** When the pending follows were last all uploaded (ms since the epoch), 0 if never. */
    var lastSaveStateUpdate: Long
        get() = localStorage.getLong(KEY_LAST_SAVE_STATE_UPDATE, 0L)
        set(value) = localStorage.putLong(KEY_LAST_SAVE_STATE_UPDATE, value)

    /** Forgets every record, as a reset of the user's data does. */
    fun clear() = localStorage.clear()

    companion object {
        const val KEY_LAST_SAVE_STATE_UPDATE = "last_save_state_update"
    }
}
