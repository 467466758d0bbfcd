/*
 * Presenter for a DetailView holding the article id; behaviour comes from ScreenViewHolder2.
 */
package unnamed

class ArticleDetailPresenter(
    activity: ScreenHost,
    view: DetailView,
    val detailArticleId: String
) : ScreenViewHolder2<DetailView>(activity, view) {
}
