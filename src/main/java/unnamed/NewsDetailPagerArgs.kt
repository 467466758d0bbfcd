package unnamed

import android.net.Uri

/**
 * What the article pager's component is built from: its host and screen, and the list it pages
 * through, from the deep link [uri] it was opened with or from the values it was started with
 * ([type], [position], [menuId], [people], [article], [tag], and whether a [slideshow] or a
 * [video] is asked for).
 */
class NewsDetailPagerArgs(
  screen: ScreenHost,
  view: NewsDetailPagerListener,
  @JvmField val uri: Uri?,
  @JvmField val type: String?,
  @JvmField val position: Int,
  @JvmField val slideshow: Boolean,
  @JvmField val video: Boolean,
  @JvmField val people: String?,
  @JvmField val article: String?,
  @JvmField val menuId: Long,
  @JvmField val tag: String?
) : DataContext(screen, view) {

  /** The kind of list (menu, search, people, associated_news, tag_news): the link's, else [type]. */
  fun source(): String? = uri?.getQueryParameter("type") ?: type
}
