package unnamed

/**
 * The slideshow screen's data component (see [SlideshowDataModule]).
 */
interface SlideshowDataComponent
