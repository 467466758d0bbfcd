package unnamed

/**
 * Marks a class whose fields are filled from a remote document by their names.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Dto
