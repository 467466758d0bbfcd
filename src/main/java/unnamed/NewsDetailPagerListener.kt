package unnamed

/**
 * The article pager's screen, which its controller drives and reports to.
 */
interface NewsDetailPagerListener
