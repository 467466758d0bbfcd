package unnamed

/**
 * Holds no state, so one instance serves every load.
 */
object VideoLoadErrorLogger : fpa<Throwable> {
  override fun accept(throwable: Throwable) {
    sqb.c.e(throwable, "Video => loadNews")
  }
}
