package unnamed

object DispatcherProvider {

    val primaryDispatcher: hab

    val secondaryDispatcher: hab

    init {
        // Chosen once when the object initializes; later changes to fab.a have no effect.
        primaryDispatcher = if (fab.a) seb.h else x9b.c
        secondaryDispatcher = seb.g
    }

}
