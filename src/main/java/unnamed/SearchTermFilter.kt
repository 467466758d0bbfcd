package unnamed

/**
 * Accepts terms of three or more characters. Shorter ones, the empty term included, are rejected.
 */
object SearchTermFilter : hpa<CharSequence> {
            override fun test(term: CharSequence): Boolean {
                return term.length > 2
            }
        }
