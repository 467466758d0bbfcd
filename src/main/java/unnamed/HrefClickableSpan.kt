/*
 * Clickable span that opens its url through a weakly held LinkDispatcher, so a click after the
 * dispatcher has been collected does nothing.
 */
package unnamed

import android.view.View
import java.lang.ref.WeakReference

class HrefClickableSpan(hrefLinkDispatcher: LinkDispatcher, url: String) :
    BaseClickableSpan() {
    val url: String = url
    val dispatcherRef: WeakReference<LinkDispatcher> = WeakReference(hrefLinkDispatcher)
    override fun onClick(widget: View) {
        dispatcherRef.get()?.openLink(widget.context, url)
    }
}
