package unnamed

/**
 * Builder of a screen's component: it takes the [ScreenContext] (view, host, saved state) the
 * screen is built from.
 */
interface ScreenComponentBuilder {
    fun setArgs(args: ScreenContext): ScreenComponentBuilder

    fun build(): Any
}
