package unnamed

/**
 * Reads the public field [name] of a generated component (its args, or one of the app-wide
 * providers the app component keeps as public fields), for the screens whose controller the
 * component leaves to them.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.generatedField(name: String): T = javaClass.getField(name).get(this) as T
