package unnamed

/**
 * What the news pager component (one tab per menu) is built from: its fragment as host and as the
 * view its presenter shows the menus in.
 */
class FlexibleNewsPagerArgs(screen: ScreenHost, view: MenuView) : DataContext(screen, view)
