package unnamed

import kotlin.jvm.internal.Lambda

object FixedIdFactory:Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds a new SenderIdConfig with the same fixed id on every call.
     */
    override fun invoke(): Any? {
        return SenderIdConfig("YOUR_SENDER_ID")
    }
}
