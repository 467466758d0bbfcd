package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** The callbacks of a subscription that has nothing to do on completion or on subscribe. */
public final class RxActions {

    public static final Action EMPTY_ACTION = () -> { };

    public static final Consumer<Disposable> EMPTY_CONSUMER = disposable -> { };

    private RxActions() {
    }
}
