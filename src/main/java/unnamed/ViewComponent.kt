/*
 * Component interface that exposes a Component2 and has a factory taking ViewArgs.
 */
package unnamed

interface ViewComponent {
    fun getComponent(): Component2

    interface Factory : unnamed.ComponentBuilderBase<ViewArgs, ViewComponent>
}
