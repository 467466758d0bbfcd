package unnamed

import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A disposable for a listener attached on the main thread; once disposed it stays disposed.
 */
abstract class MainThreadDisposable : Disposable {
    private val disposed = AtomicBoolean()

    override fun isDisposed(): Boolean = disposed.get()

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) onDispose()
    }

    /** Releases what was attached; called once, at the first dispose. */
    protected open fun onDispose() {}
}
