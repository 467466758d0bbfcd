package unnamed

object FavoritesLoadErrorHandler : fpa<Any?> {
    /**
     * Logs a failed favourites load. A non-Throwable value throws ClassCastException.
     */
    override fun accept(e: Any?) {
        sqb.c.e(e as Throwable, "load favorite peoples", *arrayOfNulls<Any>(0))
    }
}
