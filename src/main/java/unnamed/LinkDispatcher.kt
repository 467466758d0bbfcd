package unnamed

import android.content.Context

/** Opens the links that spans in a text hand to it (see [HrefClickableSpan]). */
fun interface LinkDispatcher {
    fun openLink(context: Context, url: String)
}
