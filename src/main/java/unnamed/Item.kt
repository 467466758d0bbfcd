package unnamed

/**
 * A listed content item with its picture (screens, slideshows). Declared with properties, the
 * form ScreenItem overrides; an item without its own template or thumbnail has none but its image.
 */
interface Item {
    val imageUrl: String?
    val imageUrlTemplate: String?
        get() = null
    val thumbnailUrl: String?
        get() = imageUrl
    val width: Int
    val height: Int
}
