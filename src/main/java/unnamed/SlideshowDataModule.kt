package unnamed

/**
 * The module of the slideshow's data component; it binds nothing of its own.
 */
class SlideshowDataModule
