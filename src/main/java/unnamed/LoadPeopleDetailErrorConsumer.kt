package unnamed

/**
 * Only logs the throwable under a fixed message. Nothing is rethrown.
 */
internal object LoadPeopleDetailErrorConsumer: fpa<Throwable> {
        override fun accept(t: Throwable) {
            AdLogger.tree.error(t,"loadPeopleDetail")
        }
    }
