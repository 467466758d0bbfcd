package unnamed;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Logs an error of a stream that has nothing else to do with it. */
public final class ErrorConsumer implements Consumer<Throwable> {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
    }
}
