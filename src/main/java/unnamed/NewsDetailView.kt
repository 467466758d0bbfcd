/*
 * Contract for a news detail screen: besides the inherited listeners, it shows links, titles and
 * share text, highlights views and opens URIs or intents.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View

interface NewsDetailView : NewsItemClickListener, PeopleSelectionListener, ItemCallbacks {
    fun showLink(link: String?, video: Video2?)
    fun openExternalUri(uri: Uri?)
    fun openUri(uri: Uri?)
    fun highlightView(view: View?, imageRes: Int)
    fun startActivityIntent(intent: Intent?)
    fun showTitle(title: String?)
    fun showShareText(shareText: String?)
}
