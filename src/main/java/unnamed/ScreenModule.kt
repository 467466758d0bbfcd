package unnamed

import android.os.Bundle
import android.view.View

/**
 * What a screen component is built from: the screen's actions, its root view, its host and the
 * saved state.
 */
class ScreenModule(
    val actions: ScreenActions,
    val view: View,
    val screenHost: ScreenHost,
    val savedState: Bundle?
) {
    /** What the app component reads from the args a screen's component is built with. */
    companion object {
        @JvmStatic
        fun provideView(args: ScreenContext): View = args.view

        @JvmStatic
        fun provideScreenHost(args: ScreenContext): ScreenHost = args.screen

        @JvmStatic
        fun provideDataScreenHost(args: DataContext): ScreenHost = args.screen

        /** The screen's listener, as the type its controller takes. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> provideScreenArgs(args: DataContext): T = args.listener as T
    }
}
