package unnamed

import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation that tells its owner of each selection and whether the user made it: a
 * selection made while [animated] is false (set so by the program before selecting) is not the
 * user's, and animation is back on after it.
 */
class ActionBottomNavigationView(val navigationView: BottomNavigationView, owner: TrackedScreenOwner) {
    var animated = true

    init {
        navigationView.setOnNavigationItemSelectedListener { item ->
            val fromUser = animated
            animated = true
            owner.updateNavigation(item, fromUser)
        }
    }
}
