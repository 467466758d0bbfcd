/*
 * Copies an observed value into liveData only while liveData holds null, so the first non-null
 * value stays.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class ValueIfAbsentObserver<T>(val liveData: MutableLiveData<T>) : ValueObserver<T> {

    override fun onChanged(value: T?) {
        if (liveData.value == null) {
            liveData.value = value
        }
    }
}
