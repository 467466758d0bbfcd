package unnamed

/**
 * The article pager's component: it builds the pager's controller from [NewsDetailPagerArgs].
 */
interface NewsDetailPagerSubcomponent {
    fun getController(): NewsDetailPagerController

    interface Builder : DataComponentBuilder
}
