package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Network calls to the screen: subscribes on the io pool, delivers on the main thread.
 */
public final class NetworkComposer<T> implements ObservableTransformer<T, T> {

    private final AppSchedulers appSchedulers;

    public NetworkComposer(AppSchedulers appSchedulers) {
        this.appSchedulers = appSchedulers;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(appSchedulers.io).observeOn(appSchedulers.ui);
    }
}
