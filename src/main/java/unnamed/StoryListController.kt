package unnamed

/**
 * The controller of the stories strip, kept by [tv.zenbetix.people.ui.story.list.StoryListHolder]
 * as its component root.
 */
interface StoryListController : ComponentRoot
