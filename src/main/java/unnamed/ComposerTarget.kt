/*
 * Exposes a ComposerEntry, with a Builder typed over ScreenPresenter and ComposerTarget.
 */
package unnamed

internal interface ComposerTarget {

    val entry: ComposerEntry

    interface Builder : ComponentBuilderBase<ScreenPresenter, ComposerTarget>
}
