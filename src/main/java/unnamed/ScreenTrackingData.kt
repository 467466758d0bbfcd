/*
 * Screen-view tracking data handed up to NewsLoader. The context is held through a soft reference,
 * so the garbage collector may clear it and readers must expect null.
 */
package unnamed

import android.content.Context

import java.lang.ref.SoftReference

/**
 * Basics data to track for measurement of a screen view.
 */
class ScreenTrackingData(
    override var screenName: String?,
    override var title: String?,
    var path: String?,
    category: String?,
    referrer: String?,
    ready: Boolean,
    var context: SoftReference<Context>?
) : NewsLoader(screenName, title, path, context) {

    override fun toString(): String {
        return "{" +
                "screenName=" + screenName +
                ", title=" + title +
                ", path=" + path +
                ", category=" + null +
                ", referrer=" + null +
                ", ready=" + true +
                '}'
    }

    /**
     * Returns the mutable context property, so reassigning context changes what contextRef gives.
     */
    override val contextRef: SoftReference<Context>?
        get() = context
}
