package unnamed

/**
 * The component of the "My Stars" screen: it builds their controller from [MyStarsArgs].
 */
interface MyStarsSubcomponent {
    fun getController(): MyStarsController

    interface Builder : DataComponentBuilder
}
