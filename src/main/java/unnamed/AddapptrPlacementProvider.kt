package unnamed

import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.PlacementSize

/**
 * Banner placements by name, created on first use.
 */
class AddapptrPlacementProvider {
    operator fun get(placementName: String): Int =
        AATKit.getPlacementIdForName(placementName).takeIf { it != -1 }
            ?: AATKit.createPlacement(placementName, PlacementSize.Banner320x53)
}
