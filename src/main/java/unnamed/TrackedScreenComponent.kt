/*
 * A component that exposes a ScreenHandle, with a Factory typed on PeopleScreen.
 */
package unnamed

interface TrackedScreenComponent {
    fun getScreen(): ScreenHandle

    interface Factory: ComponentBuilderBase<PeopleScreen, TrackedScreenComponent>
}
