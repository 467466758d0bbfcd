package unnamed

/**
 * The controller of the story screen, kept by the screen as its component root.
 */
interface StoryDetailContract : ComponentRoot
