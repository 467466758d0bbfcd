/*
 * Transformer for database query streams: the subscription moves onto the db scheduler, the
 * quiet-period timer runs on the computation scheduler, and results arrive on the ui scheduler.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * As {@link UiComposer}, with bursts of database changes debounced as {@link DebounceComposer}
 * does.
 */
public final class DebouncedDbComposer<T> implements ObservableTransformer<T, T> {

    private final AppSchedulers appSchedulers;

    public DebouncedDbComposer(AppSchedulers appSchedulers) {
        this.appSchedulers = appSchedulers;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Three changes 100 ms apart yield only the third, 300 ms after it arrives.
        return upstream
                .subscribeOn(appSchedulers.db)
                .debounce(DebounceComposer.WINDOW_MS, TimeUnit.MILLISECONDS, appSchedulers.computation)
                .observeOn(appSchedulers.ui);
    }
}
