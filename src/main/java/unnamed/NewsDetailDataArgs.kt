package unnamed

/**
 * What an article's data component is built from: its host and screen, the tracked screen it is
 * shown in ([router]), the article ([newsKey], its path or id, and [newsId]) and whether it is a
 * [preview].
 */
class NewsDetailDataArgs(
  screen: ScreenHost,
  view: NewsDetailDataListener,
  @JvmField val router: TrackedScreen?,
  @JvmField val newsKey: String?,
  @JvmField val preview: Boolean,
  @JvmField val newsId: Long
) : DataContext(screen, view)
