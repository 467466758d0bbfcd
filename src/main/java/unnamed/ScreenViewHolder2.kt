/*
 * Abstract holder of a screen host and a view; out T lets a holder of a ScreenView subtype be used
 * as ScreenViewHolder2<ScreenView>.
 */
package unnamed

abstract class ScreenViewHolder2<out T : ScreenView>(
        val screenHost: ScreenHost
        , val view: T
) {
}
