package tv.zenbetix.people.data.network.pojo

import unnamed.gha

/**
 * bookmark is required. The adapter fails if it is absent or explicitly null.
 */
@gha(generateAdapter = true)
data class Action(val bookmark: Bookmark)
