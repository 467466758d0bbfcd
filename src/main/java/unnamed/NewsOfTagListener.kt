package unnamed

/**
 * The screen that opened a tag's news list and shows it: what the tag's data component is given
 * as its listener.
 */
interface NewsOfTagListener : TagListView
