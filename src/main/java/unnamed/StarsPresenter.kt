/*
 * A screen holder that binds a StarsView to its ScreenHost, adding no behaviour of its own.
 */
package unnamed

class StarsPresenter(
    screenHost: ScreenHost,
    starsView: StarsView
) :
    ScreenViewHolder2<StarsView>(screenHost, starsView)
