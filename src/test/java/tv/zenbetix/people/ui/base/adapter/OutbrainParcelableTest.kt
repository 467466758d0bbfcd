/*
 * Writes an OutbrainParcelable into a Parcel, rewinds it and reads it back through CREATOR. It
 * checks that a null items list and an empty one stay distinct. It also checks that layoutType,
 * title, sponsored and token still come back in their own places after either kind of list.
 */
package tv.zenbetix.people.ui.base.adapter

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.OutbrainItem

/** A saved smart feed block comes back as it was written: a null list stays null, an empty one empty. */
@RunWith(RobolectricTestRunner::class)
class OutbrainParcelableTest {
  private fun roundTrip(value: OutbrainParcelable): OutbrainParcelable {
    val parcel = Parcel.obtain()
    value.writeToParcel(parcel, 0)
    // Writing leaves the position at the end of the data, so it is reset to 0 before reading.
    parcel.setDataPosition(0)
    return OutbrainParcelable.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
  }

  @Test
  fun nullAndEmptyListsStayDistinctAndLaterFieldsKeepTheirPlace() {
    val none = roundTrip(OutbrainParcelable(null, layoutType = OutbrainItem.Type.SINGLE_ITEM, title = "t", sponsored = true, token = "k"))
    val empty = roundTrip(OutbrainParcelable(arrayListOf(), title = "t"))
    assertNull(none.items)
    assertEquals(0, empty.items!!.size)
    assertEquals(OutbrainItem.Type.SINGLE_ITEM, none.layoutType)
    assertEquals(listOf("t", true, "k"), listOf(none.title, none.sponsored, none.token))
    // A layoutType that was never given comes back null rather than taking a value from a
    // neighbouring field.
    assertNull(empty.layoutType)
  }
}
