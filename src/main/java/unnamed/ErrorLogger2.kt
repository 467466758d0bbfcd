package unnamed

object ErrorLogger2 : Consumer2<Throwable> {

    override fun accept(error: Throwable?) {
        // Logs every error, null included, under the message "loadData".
        AdLogger.tree.e(error, "loadData")
    }
}
