package unnamed

import android.os.Bundle
import android.view.View

/**
 * What an article's screen (full screen or bottom sheet) is built from: its view, host and saved
 * state, the article ([newsId], and [newsKey], its path or id), whether it is a [preview], the
 * [referrer] it was opened from, whether the sheet starts [expanded], and who hears of the sheet.
 */
class NewsDetailArgs(
  view: View,
  screen: ScreenHost,
  savedState: Bundle?,
  @JvmField val newsId: Long,
  @JvmField val newsKey: String?,
  @JvmField val preview: Boolean,
  @JvmField val referrer: String?,
  @JvmField val expanded: Boolean,
  @JvmField val bottomSheetListener: NewsBottomSheetListener?
) : ScreenContext(view, screen, savedState)
