package tv.zenbetix.people.ui.news.search

/**
 * The data side of a screen that its view holder keeps for as long as the screen lives.
 */
interface ScopeMarker
