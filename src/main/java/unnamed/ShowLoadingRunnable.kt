package unnamed

import tv.zenbetix.adsmanager.cmp.ConsentActivity

/**
 * Shows or hides the consent screen's progress bar; run on the UI thread.
 */
class ShowLoadingRunnable(private val activity: ConsentActivity, private val show: Boolean) : Runnable {
    override fun run() {
        if (show) activity.loadingProgressBar.show() else activity.loadingProgressBar.hide()
    }
}
