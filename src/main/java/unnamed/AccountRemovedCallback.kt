package unnamed

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture

/**
 * Callback run when an account removal request completes.
 */
object AccountRemovedCallback : AccountManagerCallback<Boolean> {
    /**
     * Only isDone is read; the removal result is not used.
     */
    override fun run(future: AccountManagerFuture<Boolean>) {
        future.isDone
    }
}
