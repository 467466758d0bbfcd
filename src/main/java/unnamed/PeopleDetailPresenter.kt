/*
 * A screen holder for an ArticleListView that also carries a tab index and a people id.
 */
package unnamed

class PeopleDetailPresenter(
    screenHost: ScreenHost,
    view: ArticleListView,
    @JvmField val tabIndex: Int,
    @JvmField val mPeopleId: String
) : ScreenViewHolder2<ArticleListView>(screenHost, view)
