package unnamed

class ValueIfAbsentObserver<T>(val liveData: MutableLiveValue<T>) : ValueObserver<T> {

    /**
     * Only fills an empty value. Once liveData holds a non-null value, later changes are ignored.
     */
    override fun onChanged(value: T?) {
        if (liveData.current() == null) {
            liveData.update(value)
        }
    }
}
