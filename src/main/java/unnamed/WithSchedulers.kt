package unnamed

import io.reactivex.Single

/** Runs the request on the I/O scheduler and delivers its result on the main thread. */
fun <T> Single<T>.withSchedulers(schedulers: AppSchedulers): Single<T> =
    subscribeOn(schedulers.io).observeOn(schedulers.main)
