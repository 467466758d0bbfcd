/*
 * Carries one Outbrain recommendation and its display fields across Android parcels. writeToParcel
 * and ParcelCreator.createFromParcel must handle the fields in exactly the same order and
 * encoding. The nullable list and enum are written behind an int presence flag (1 or 0), booleans
 * are written as 1 or 0, and the serializable values go through writeSerializable. Any field added
 * or moved on one side must also change on the other, or later reads shift and return the wrong
 * values.
 */
package tv.zenbetix.people.ui.base.adapter

import android.os.Parcel
import android.os.Parcelable
import unnamed.OutbrainItem
import unnamed.OutbrainMetadata
import unnamed.OutbrainRecommendation

/**
 * Parcelable container for an Outbrain recommendation.
 */
class OutbrainParcelable(
    val items: ArrayList<OutbrainRecommendation>? = null,
    val sourceItem: OutbrainRecommendation? = null,
    var layoutType: OutbrainItem.Type? = null,
    var title: String? = null,
    var sourceName: String? = null,
    var url: String? = null,
    var imageUrl: String? = null,
    var description: String? = null,
    var displayUrl: String? = null,
    var shareUrl: String? = null,
    var sponsored: Boolean = false,
    var followable: Boolean = false,
    var widgetId: String? = null,
    var metadata: OutbrainMetadata? = null,
    var token: String? = null
) : Parcelable {

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list of two writes 1, 2 and then both items. An empty list writes 1, 0. A null list
        // writes a single 0.
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeSerializable(item)
            }
        } ?: parcel.writeInt(0)
        // The value may be null; the reader casts it back to a nullable type.
        parcel.writeSerializable(sourceItem)
        layoutType?.let {
            parcel.writeInt(1)
            // The enum is stored by its name. On read, a name the enum no longer has makes valueOf
            // throw.
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(sourceName)
        parcel.writeString(url)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeString(displayUrl)
        parcel.writeString(shareUrl)
        // Written as ints and read back as "!= 0".
        parcel.writeInt(if (sponsored) 1 else 0)
        parcel.writeInt(if (followable) 1 else 0)
        parcel.writeString(widgetId)
        parcel.writeSerializable(metadata)
        parcel.writeString(token)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutbrainParcelable> = ParcelCreator()
    }

    /**
     * Creator class for the OutbrainParcelable Parcelable.
     */
    class ParcelCreator : Parcelable.Creator<OutbrainParcelable> {
        override fun createFromParcel(parcel: Parcel): OutbrainParcelable {
            // Reads follow writeToParcel field by field; a flag of 0 means no count follows.
            val items: ArrayList<OutbrainRecommendation>? = if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                // The capacity is set to the stored count before that many elements are read.
                ArrayList<OutbrainRecommendation>(count).apply {
                    repeat(count) {
                        this += parcel.readSerializable() as OutbrainRecommendation
                    }
                }
            } else {
                null
            }
            val sourceItem = parcel.readSerializable() as OutbrainRecommendation?
            val type = if (parcel.readInt() != 0) {
                // A flag of 1 is only ever written together with a non-null name, so the string
                // that follows is expected to be present.
                OutbrainItem.Type.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val title = parcel.readString()
            val sourceName = parcel.readString()
            val url = parcel.readString()
            val imageUrl = parcel.readString()
            val description = parcel.readString()
            val displayUrl = parcel.readString()
            val shareUrl = parcel.readString()
            val sponsored = parcel.readInt() != 0
            val followable = parcel.readInt() != 0
            val widgetId = parcel.readString()
            // This value was written from metadata and is passed back into the metadata position
            // of the constructor.
            val recommender = parcel.readSerializable() as OutbrainMetadata?
            val token = parcel.readString()
            return OutbrainParcelable(
                items,
                sourceItem,
                type,
                title,
                sourceName,
                url,
                imageUrl,
                description,
                displayUrl,
                shareUrl,
                sponsored,
                followable,
                widgetId,
                recommender,
                token
            )
        }

        override fun newArray(size: Int): Array<OutbrainParcelable?> {
            // Android fills the returned array slots itself, so it starts all-null.
            return arrayOfNulls(size)
        }
    }
}
