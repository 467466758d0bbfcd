package unnamed;

import android.os.Bundle;

/**
 * The root object of a screen's component, the one its activity or fragment keeps: in practice
 * its data controller. The host forwards its lifecycle to it.
 */
public interface ComponentRoot extends BaseView {

    default void onCreate(Bundle savedInstanceState) {
    }

    default void onRestoreState(Bundle savedInstanceState) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onDestroy() {
    }
}
