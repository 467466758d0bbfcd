package unnamed

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Reads this HTML text into styled text.
 */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
