package unnamed

interface ScreenComponent {
    /**
     * Factory that takes ComponentArgs and produces a ScreenComponent.
     */
    interface Factory : ComponentBuilderBase<ComponentArgs, ScreenComponent>

    fun getComponent(): Component
}
