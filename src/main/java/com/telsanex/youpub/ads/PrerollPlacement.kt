/*
 * Bundles an optional IMA config and an optional FreeWheel config into one Parcelable. Each child
 * is written inline after a presence flag, ima first, then freewheel.
 */
package com.telsanex.youpub.ads

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
open class PrerollPlacement(
  val ima: PrerollImaConfig? = null,
  val freewheel: PrerollFreewheelConfig? = null
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PrerollPlacement> {
      // Children are read straight through their CREATORs because writeToParcel writes their
      // fields inline without a class name. The order ima then freewheel must mirror the writer.
      override fun createFromParcel(parcel: Parcel): PrerollPlacement = PrerollPlacement(
        parcel.readInt().takeIf { it != 0 }?.let { PrerollImaConfig.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { PrerollFreewheelConfig.CREATOR.createFromParcel(parcel) }
      )

      override fun newArray(size: Int): Array<PrerollPlacement?> = arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // For ima = null and freewheel present, the parcel holds 0, 1, then the FreeWheel fields.
    ima?.let {
      parcel.writeInt(1)
      it.writeToParcel(parcel, 0)
    } ?: parcel.writeInt(0)

    freewheel?.let {
      parcel.writeInt(1)
      it.writeToParcel(parcel, 0)
    } ?: parcel.writeInt(0)
  }
}
