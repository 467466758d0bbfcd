package unnamed

import android.content.Context
import java.lang.ref.Reference

/**
 * What a screen view or an event is tracked under: the screen's name, title and page path, and
 * the screen's context, held by a reference that does not keep it alive.
 */
open class NewsLoader(
    open val screenName: String?,
    open val title: String?,
    open val pagePath: String?,
    open val contextRef: Reference<out Context>?
)
