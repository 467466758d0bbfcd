/*
 * Carries IMA preroll settings, with a URL, a timeout and a debug switch, as a Parcel or a Bundle.
 * Each nullable non-String field is written as a flag int followed by its value only when present.
 */
package com.telsanex.youpub.ads

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class PrerollImaConfig(
  val url: String? = null,
  val timeoutInMs: Float? = null,
  val debugAds: Boolean? = null
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PrerollImaConfig> {
      // If timeoutInMs is null, only a 0 was written, so the next int read is already the debugAds
      // flag. Skipping a flag would misalign every later read.
      override fun createFromParcel(parcel: Parcel): PrerollImaConfig {
        return PrerollImaConfig(
          parcel.readString(),
          parcel.readInt().takeIf { it != 0 }?.let { parcel.readFloat() },
          parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
        )
      }

      override fun newArray(size: Int): Array<PrerollImaConfig?> = arrayOfNulls(size)
    }
  }

  fun toBundle() = Bundle().also {
    // The URL is always written, even when null; both optional fields are omitted when null.
    it.putString("ima_url", url)
    timeoutInMs?.let { ms ->
      it.putFloat("timeout_ms", ms)
    }
    debugAds?.let { debug ->
      it.putBoolean("debug", debug)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(url)
    if (timeoutInMs != null) {
      parcel.writeInt(1)
      parcel.writeFloat(timeoutInMs)
    } else parcel.writeInt(0)

    if (debugAds != null) {
      parcel.writeInt(1)
      parcel.writeInt(if (debugAds) 1 else 0)
    } else parcel.writeInt(0)
  }
}
