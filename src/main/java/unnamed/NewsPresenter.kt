package unnamed

/**
 * A presenter that loads its news by page; force reloads a page already loaded.
 */
interface NewsPresenter {
    fun loadNews(page: Int, force: Boolean)
}
