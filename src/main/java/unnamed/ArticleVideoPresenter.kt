/*
 * Screen view holder for a web page view that also keeps an article id.
 */
package unnamed

class ArticleVideoPresenter constructor(mFragmentActivity: ScreenHost, mVideoWebViewPresenter: WebPageView,
                                        val articleId: String): ScreenViewHolder2<WebPageView>(mFragmentActivity, mVideoWebViewPresenter)
{

}
