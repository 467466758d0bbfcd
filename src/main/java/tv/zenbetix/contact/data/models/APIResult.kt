package tv.zenbetix.contact.data.models

import androidx.annotation.Keep

/**
 * The contact form the server offers: its title and the subjects to choose from.
 */
@Keep
data class APIResult(val label: String?, val messages: List<String>)
