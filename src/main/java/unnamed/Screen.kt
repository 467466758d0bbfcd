package unnamed

/**
 * An activity that shows one screen of the app (see ToolbarActivity).
 */
interface Screen
