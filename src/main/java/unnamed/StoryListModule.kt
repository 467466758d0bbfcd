package unnamed

import android.os.Bundle
import android.view.View

/**
 * What the stories strip is built from: its view, the screen host it lives in and the saved
 * state.
 */
class StoryListModule(view: View, screen: ScreenHost, savedState: Bundle?) : ScreenContext(view, screen, savedState) {
    fun provideView(): View = view

    fun provideNavigator(): ScreenHost = screen
}
