/*
 * Handles a completed unfollow by logging the star's path at debug level; nothing is shown on
 * screen.
 */
package unnamed

import io.reactivex.functions.Consumer
import tv.zenbetix.people.ui.account.screen.ScreenAccountLoginPresenter

/** A star is no longer followed. */
class RemoveFavoriteSuccess(private val presenter: ScreenAccountLoginPresenter, private val item: People2) :
    Consumer<Boolean> {
    override fun accept(followed: Boolean) {
        AdLogger.debug("unfollowed %s", item.path)
    }
}
