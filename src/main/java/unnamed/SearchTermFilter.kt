/*
 * Passes only terms longer than two characters: "abc" passes, "ab" fails.
 */
package unnamed

import io.reactivex.functions.Predicate

object SearchTermFilter : Predicate<CharSequence> {
            override fun test(term: CharSequence): Boolean {
                return term.length > 2
            }
        }
