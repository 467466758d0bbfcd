/*
 * Component that exposes a Sink2; its Factory is a ComponentBuilderBase over PeopleComponentModule
 * and this component.
 */
package unnamed

interface PeopleDetailComponent {
    fun getComponent(): Sink2

    interface Factory : ComponentBuilderBase<PeopleComponentModule, PeopleDetailComponent>
}
