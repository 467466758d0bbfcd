package unnamed

/**
 * An article's data component: it builds the article's controller from [NewsDetailDataArgs].
 */
interface NewsDetailDataSubcomponent {
    fun getController(): NewsDetailController

    interface Builder : DataComponentBuilder
}
