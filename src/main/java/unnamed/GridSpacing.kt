package unnamed

/**
 * The spacing of one row (or column, when [orientation] is horizontal) of [mCount] items: an
 * [edgeSize] at the borders, [itemSpacing] between items and [itemPadding] inside each, plus
 * outer margins.
 */
class GridSpacing(
  val mCount: Int,
  val edgeSize: Int,
  val itemSpacing: Int,
  val itemPadding: Int,
  val horizontalMargin: Int,
  val verticalMargin: Int,
  private val orientation: GridOrientation,
  private val alignment: GridAlignment
) {
  fun orientation(): GridOrientation = orientation

  fun alignment(): GridAlignment = alignment
}

enum class GridOrientation { HORIZONTAL, VERTICAL }

/** DROP leaves room for the edges around the items as well. */
enum class GridAlignment { NORMAL, DROP }
