package unnamed

/**
 * Builder of a screen's data component: it takes the [DataContext] the controller is built from.
 */
interface DataComponentBuilder {
    fun setDataArgs(args: DataContext): DataComponentBuilder

    fun build(): Any
}
