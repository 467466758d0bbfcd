/*
 * Carries FreeWheel preroll settings between components, both as a Parcel and as a Bundle. The
 * parcel layout writes zoneId, autoPlay, the sentence, then a presence flag and the value for the
 * nullable debugAds.
 */
package com.telsanex.youpub.ads

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class PrerollFreewheelConfig(
  val zoneId: Int = 0,
  val autoPlay: Boolean = true,
  val remainingTimeSentence: String? = null,
  val debugAds: Boolean? = null
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PrerollFreewheelConfig> {
      // Reads must follow writeToParcel's order exactly. For debugAds = false the parcel holds 1
      // then 0, so the flag passes takeIf and the value is read as false. A lone 0 gives null.
      override fun createFromParcel(parcel: Parcel): PrerollFreewheelConfig =
        PrerollFreewheelConfig(
          parcel.readInt(),
          parcel.readInt() != 0,
          parcel.readString(),
          parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
        )

      override fun newArray(size: Int): Array<PrerollFreewheelConfig?> = arrayOfNulls(size)
    }
  }

  /**
   * Optional keys are left out when null, so a reader sees an absent key rather than a null value.
   * The same fields travel under different key names here than in the parcel.
   */
  fun toBundle() = Bundle().also {
    it.putInt("environment/zoneId", zoneId)
    it.putBoolean("autoPlay", autoPlay)
    remainingTimeSentence?.let { sentenceText ->
      it.putString("remainingAdTime", sentenceText)
    }
    debugAds?.let { debug ->
      it.putBoolean("debug", debug)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(zoneId)
    parcel.writeInt(if (autoPlay) 1 else 0)
    parcel.writeString(remainingTimeSentence)
    // A flag int comes before the value so that null can be told apart from false on the reading
    // side.
    if (debugAds != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (debugAds) 1 else 0)
    } else parcel.writeInt(0)
  }
}
