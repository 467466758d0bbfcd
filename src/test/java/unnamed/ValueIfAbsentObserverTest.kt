package unnamed

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The observer fills an empty value once and leaves a held value alone. */
@RunWith(RobolectricTestRunner::class)
class ValueIfAbsentObserverTest {
  @Test
  fun onlyAnEmptyValueIsFilled() {
    val liveData = MutableLiveData<String>()
    val observer = ValueIfAbsentObserver(liveData)
    observer.onChanged("first")
    observer.onChanged("second")
    assertEquals("first", liveData.value)
  }
}
