// A stand-in for the Outbrain SDK's smart feed item, not the real SDK, which is not served here:
// only the layout types the app registers and restores.
package unnamed

class OutbrainItem {
    enum class Type {
        SINGLE_ITEM,
        GRID_TWO_ITEMS_IN_LINE,
        GRID_TWO_ITEMS_IN_LINE_WITH_VIDEO,
        IN_WIDGET_VIDEO_ITEM
    }
}
