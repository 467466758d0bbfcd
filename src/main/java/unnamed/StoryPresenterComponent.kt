package unnamed

/**
 * The presenter-level component under the Story subcomponent; its presenters are built from
 * [StoryPresenterModule].
 */
interface StoryPresenterComponent
