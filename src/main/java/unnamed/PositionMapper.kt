package unnamed

/**
 * Maps a position of a list that interleaves other rows (ads) back to the position of the item in
 * the source list.
 */
interface PositionMapper {
    fun originalPosition(position: Int): Int
}
