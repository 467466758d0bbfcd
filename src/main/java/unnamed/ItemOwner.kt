package unnamed

/** What an [ItemConsumer] hands the news detail it receives to: its [view]. */
interface ItemOwner {
    val view: NewsDetailHolder

    /** A view showing one news' detail, or none for a null one. */
    interface NewsDetailHolder {
        fun showNewsDetail(newsDetail: NewsDetail?)
    }
}
