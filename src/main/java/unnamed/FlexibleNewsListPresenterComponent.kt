package unnamed

/**
 * The presenter-level component under the FlexibleNewsList subcomponent; its presenters are built from
 * [FlexibleNewsListPresenterModule].
 */
interface FlexibleNewsListPresenterComponent
