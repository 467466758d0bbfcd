package unnamed

interface ScreenComponent {
    /**
     * Factory that takes ComponentArgs and produces a ScreenComponent.
     */
    interface Factory : ComponentBuilderBase<ComponentArgs, ScreenComponent>

    fun getComponent(): Component

    /** The presenter made from the screen module. */
    fun presenter(): ScreenPresenter

    /** Builds a ScreenComponent from a ScreenModule (DeviceHelper.createScreenPresenter). */
    interface Builder {
        fun screenModule(module: ScreenModule): Builder

        fun build(): Any
    }
}
