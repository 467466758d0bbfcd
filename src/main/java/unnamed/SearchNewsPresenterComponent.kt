package unnamed

/**
 * The presenter-level component under the news search component; its presenters are built from
 * [SearchNewsPresenterModule].
 */
interface SearchNewsPresenterComponent
