package unnamed

/**
 * The news pager's component (one tab per menu): it builds its presenter from
 * [FlexibleNewsPagerArgs].
 */
interface FlexibleNewsPagerSubcomponent {
    fun getController(): FlexibleNewsPagerController

    interface Builder : DataComponentBuilder
}
