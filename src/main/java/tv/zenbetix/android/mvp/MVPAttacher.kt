package tv.zenbetix.android.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.ComponentRoot
import unnamed.ControllerProvider

/**
 * Ties a fragment to its data controller: the controller is created on first use by the
 * provider, gets the state to save, and is destroyed with the fragment.
 */
class MVPAttacher<T>(fragment: Fragment, private val provider: ControllerProvider<T>) {

    private var dataController: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                (dataController as? ComponentRoot)?.onDestroy()
                dataController = null
            }
        })
    }

    fun getDataController(): T {
        @Suppress("UNCHECKED_CAST")
        return dataController ?: provider.createPresenter().also { dataController = it } as T
    }

    fun saveInstanceState(outState: Bundle) {
        (dataController as? ComponentRoot)?.onSaveInstanceState(outState)
    }
}
