package tv.zenbetix.people.data.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.batch.android.Batch

/**
 * Called back by the article share chooser once the user has picked an app; reports which app the
 * article was shared with.
 */
class SharingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val chosen = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) ?: return
        Batch.User.trackEvent("shared_article_app", chosen.packageName)
    }
}
