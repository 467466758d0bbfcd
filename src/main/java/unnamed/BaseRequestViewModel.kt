package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import com.jakewharton.rxrelay2.BehaviorRelay
import retrofit2.Response

abstract class BaseRequestViewModel<T>(
    private val appSchedulers: AppSchedulers
) : Disposable {

    private val disposables = CompositeDisposable()
    private var disposableSlot: Disposable? = null
    private var resultSubject: SingleSubject<Response<T>> = SingleSubject.create()

    val stateRelay: BehaviorRelay<Resource2<T>> =
        BehaviorRelay.createDefault(Resource2.Idle)

    val isLoading: Boolean
        get() = stateRelay.value == Resource2.Loading

    val isIdle: Boolean
        get() = stateRelay.value == Resource2.Idle

    /**
     * Empties the subscription set and makes a fresh result subject, so the next load subscribes
     * again from Idle.
     */
    fun reset() {
        disposables.clear()
        disposableSlot?.let(disposables::remove)
        disposableSlot = null
        resultSubject = SingleSubject.create()
        stateRelay.accept(Resource2.Idle)
    }

    fun load() {

        // Does nothing while any subscription is held; reset must run before a second load can
        // start.
        if (disposables.size() == 0) {
            val networkResult = resultSubject
            val disposable = networkResult
                .subscribeOn(appSchedulers.io)
                .flatMapCompletable { createRequest(it) }
                .andThen(networkResult)
                .subscribe(
                    {},
                    {}
                )
            // The handle is kept only if the add succeeded, so reset removes only what was really
            // added.
            disposableSlot = if (disposables.add(disposable)) disposable else null

            // State becomes Loading on subscribe, then Success with the answer (Failure with an
            // unsuccessful one) or Error with the failure.
            // Updates arrive on the main scheduler.
            disposables.add(
                request()
                    .doOnSubscribe { stateRelay.accept(Resource2.Loading) }
                    .subscribeOn(appSchedulers.io)
                    .doOnSuccess(resultSubject::onSuccess)
                    .observeOn(appSchedulers.main)
                    .subscribe(
                        { stateRelay.accept(if (it.isSuccessful) Resource2.Success(it) else Resource2.Failure(it)) },
                        { stateRelay.accept(Resource2.Error(it)) }
                    )
            )
        }
    }

    /** Starts the request: [load]. */
    fun start() = load()

    /** True once a network result arrived since the last reset. */
    fun hasResponse(): Boolean = resultSubject.hasValue()

    /**
     * Work run on each network result before the result is delivered.
     */
    abstract fun createRequest(networkResult: Response<T>?): Completable

    abstract fun request(): Single<Response<T>>

    /**
     * Empties the subscriptions but, unlike reset, leaves the state and the result subject as they
     * are.
     */
    override fun dispose() {
        disposables.clear()
    }

    /**
     * True while no subscription is held: before load and after dispose or reset.
     */
    override fun isDisposed(): Boolean = disposables.size() == 0

}
