package unnamed

/** Told of a tap on a news cell: its adapter position and the news it shows. */
interface NewsItemClickListener {
    fun onNewsClick(position: Int, item: NewsItem)
}
