package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Database work to the screen: subscribes on the database thread, delivers on the main thread.
 */
public final class UiComposer<T> implements ObservableTransformer<T, T> {

    private final AppSchedulers appSchedulers;

    public UiComposer(AppSchedulers appSchedulers) {
        this.appSchedulers = appSchedulers;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(appSchedulers.db).observeOn(appSchedulers.ui);
    }
}
