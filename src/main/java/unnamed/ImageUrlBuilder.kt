package unnamed

/**
 * Holds the quality path segment requested for images
 *
 * @param quality [ImageQuality] requested for the image
 * @param crop appends a crop from the top to the path
 */

class ImageUrlBuilder(quality: ImageQuality,crop:Boolean) {

    val qualityPath: String

init {
    AdLogger.tree.debug("ImageTools: $quality")
    // The when is exhaustive over ImageQuality, so a new value needs a branch here. Example: HIGH
    // with crop gives "quality/80/crop-from/top".
    val request = when (quality) {
        ImageQuality.LOW -> "quality/35"
        ImageQuality.MEDIUM -> "quality/45"
        ImageQuality.HIGH -> "quality/80"
    }

    qualityPath = if(crop){
        request + "/crop-from/top"
    }else{
        request
    }
}

    enum class ImageQuality {
        LOW,
        MEDIUM,
        HIGH
    }

    companion object
}
