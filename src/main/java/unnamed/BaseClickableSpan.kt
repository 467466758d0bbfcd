package unnamed

import android.text.style.ClickableSpan

/** The app's clickable spans: a tapped span reacts in [onClick]. */
abstract class BaseClickableSpan : ClickableSpan()
