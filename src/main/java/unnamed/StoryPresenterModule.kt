package unnamed

/**
 * The module of [StoryPresenterComponent].
 */
class StoryPresenterModule
