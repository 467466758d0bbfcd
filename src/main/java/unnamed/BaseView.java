package unnamed;

import android.os.Bundle;

/**
 * Something that follows its screen's lifecycle. Every step does nothing unless overridden.
 */
public interface BaseView {

    default void onActivityCreated(Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onPause() {
    }

    default void onStop() {
    }
}
