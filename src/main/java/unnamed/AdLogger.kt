package unnamed

import timber.log.Timber

/**
 * The app's logger, over Timber. [tag] sets the tag of the next message only, as Timber does;
 * [tree] and [logger] are the logger itself.
 */
object AdLogger {

    @JvmStatic
    val tree: AdLogger
        get() = this

    @JvmStatic
    val logger: AdLogger
        get() = this

    @JvmStatic
    fun tag(tag: String): AdLogger {
        Timber.tag(tag)
        return this
    }

    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun e(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)
}
