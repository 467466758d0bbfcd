/*
 * Exposes an MvpView component and nests a Builder typed by ComponentBuilderBase over
 * ComponentTarget and this interface.
 */
package unnamed

interface ComponentProvider2 {

    fun getComponent(): MvpView

    interface Builder : ComponentBuilderBase<ComponentTarget, ComponentProvider2>
}
