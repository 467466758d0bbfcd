/*
 * Shares text through an ACTION_SEND chooser titled with share_with. The subject is the data, and
 * the URL is appended to the body when it is present.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.telsanex.gala.fr.R

object ShareHelper {

    @JvmStatic
    fun shareText(activity: Activity, data: String?, webUrl: String?) {

        val caller = activity.componentName
        val shareIntent = Intent().setAction("android.intent.action.SEND")
        // The calling package and activity are stored under both the androidx and the support
        // keys, so a reader of either finds them.
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE",
            activity.packageName)
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE",
            activity.packageName)
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", caller)
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", caller)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        val title = activity.getText(R.string.share_with)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, data)

        // Example: data "Hi" with webUrl "u" gives the text "Hi u". A null or empty URL gives "Hi"
        // alone.
        if (TextUtils.isEmpty(webUrl)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, data as CharSequence?)
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$data $webUrl" as CharSequence)
        }
        shareIntent.type = "text/plain"

        if (Intent.ACTION_SEND_MULTIPLE == shareIntent.action) {
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.removeExtra(Intent.EXTRA_STREAM)
        }
        // The chooser lets the user pick the target app each time.
        activity.startActivity(
                android.content.Intent.createChooser(shareIntent,
                        title))
    }
}
