package unnamed

/**
 * Something that reaches the app's component.
 */
interface ComponentHolder {
    fun getComponent(): AppComponent
}
