package unnamed

/**
 * The screen an article's bottom sheet lies over, told when the sheet opens and closes.
 */
interface NewsBottomSheetListener : NewsDetailListener
