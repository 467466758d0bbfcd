package unnamed

/**
 * The article screen that its data controller fills: what the article's data component is given as
 * its listener.
 */
interface NewsDetailDataListener : NewsListView
