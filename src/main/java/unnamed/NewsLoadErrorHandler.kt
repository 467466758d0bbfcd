package unnamed

class NewsLoadErrorHandler<T>(val owner: TagNewsLoader) : fpa<Throwable> {
  /**
   * Logs the failure together with the tag being loaded.
   */
  override fun accept(throwable: Throwable) = sqb.c.e(throwable, "load news of tag : ${owner.tag}")
}
