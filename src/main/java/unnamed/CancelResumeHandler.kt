package unnamed

class CancelResumeHandler(
    job: jbb,
    val continuation: q9b<*>
) : lbb<jbb>(job) {

    override fun F(cause: Throwable?) {

        continuation.run {
            val token = r(this@CancelResumeHandler.d)
            // in mode 2 a dispatched delegate may take over the cancellation
            if (c == 2 && e is ydb) {
                // If the delegate accepts the token, this returns early and n and p are never
                // called.
                if ((e as ydb).o(token)) {
                    return
                }
            }

            n(token)
            p()
        }
    }

    override fun i(o: Any?): Any? {
        F(o as Throwable?)
        return u4b.a
    }
}
