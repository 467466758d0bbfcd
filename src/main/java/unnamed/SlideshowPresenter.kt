package unnamed

/**
 * The slideshow screen's controller, as the screen holds it (its component root).
 */
interface SlideshowPresenter : ComponentRoot
