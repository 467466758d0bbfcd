package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * A query that re-emits on each table change, to the screen: a burst of changes gives one value,
 * the last, once the query has been quiet for {@link #WINDOW_MS} ms; delivered on the main thread.
 */
public final class DebounceComposer<T> implements ObservableTransformer<T, T> {

    static final long WINDOW_MS = 300L;

    private final AppSchedulers appSchedulers;

    public DebounceComposer(AppSchedulers appSchedulers) {
        this.appSchedulers = appSchedulers;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .debounce(WINDOW_MS, TimeUnit.MILLISECONDS, appSchedulers.computation)
                .observeOn(appSchedulers.ui);
    }
}
