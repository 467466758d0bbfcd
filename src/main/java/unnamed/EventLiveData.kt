package unnamed

import androidx.lifecycle.MutableLiveData

/** Live data of one-off events (login, profile and legal steps) that the account screens observe. */
class EventLiveData<T> : MutableLiveData<T>()
