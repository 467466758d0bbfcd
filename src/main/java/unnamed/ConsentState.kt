package unnamed

/**
 * The user's answer on the consent screen: the vendors and the categories (purposes) accepted.
 */
class ConsentState(val acceptedVendors: List<String>, val acceptedCategories: List<String>) {
    /** The accepted categories, under the name the consent listener reads. */
    val purposes: List<String> get() = acceptedCategories

    val vendors: List<String> get() = acceptedVendors
}
