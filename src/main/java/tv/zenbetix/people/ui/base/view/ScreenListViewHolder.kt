/*
 * Base view part for list screens. Its init finds the list, the empty text, the progress bar and
 * the empty-info view, and marks the list fixed size. Two flags follow the lifecycle: onStart sets
 * active and sends a screen view, storing the result in attached, and onPause clears both so the
 * next start sends again. Messages from setText appear as a long snackbar on the list, and onStop
 * removes the list's scroll listeners.
 */
package tv.zenbetix.people.ui.base.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.snackbar.Snackbar
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder
import tv.zenbetix.recyclerviewtoolbox.RecyclerEmptyView
import unnamed.BaseView
import unnamed.ComponentRoot
import unnamed.DeviceHelper
import unnamed.ScreenHost
import unnamed.ScreenLifecycle
import unnamed.TextDisplay

abstract class ScreenListViewHolder<T : ComponentRoot>(view: View, savedInstanceState: Bundle?, screenHost: ScreenHost) : ScreenViewHolder<T>(view, savedInstanceState, screenHost), BaseView, TextDisplay, ScreenLifecycle {

    val recyclerView: RecyclerEmptyView

    val emptyText: TextView

    val progressBar: ContentLoadingProgressBar

    val emptyInfoView: View

    /**
     * True once a screen view has been recorded for the current start; onPause resets it.
     */
    var attached: Boolean = false

    override fun showProgress(visible: Boolean, error: Boolean) {
        if (visible) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
    }

    init {
        recyclerView = view.findViewById(R.id.recyclerview)
        emptyText = view.findViewById(R.id.empty_text)
        progressBar = view.findViewById(R.id.progress)
        emptyInfoView = view.findViewById(R.id.emptyInfo)
        recyclerView.setEmptyView(emptyInfoView)
        recyclerView.setHasFixedSize(true)
    }

    override fun onPause() {
        active = false
        attached = false
    }

    override fun onStart() {
        active = true
        // Only sent once until the next pause
        if (!attached) {
            // attached takes the helper's result, so if sending reports false, the next onStart
            // tries again.
            attached = DeviceHelper.sendScreenView(this)
        }
    }

    override fun onStop() {
        super<ScreenViewHolder>.onStop()
        // Removes every scroll listener on the list, so listeners added while the screen was
        // started must be added again after a restart.
        recyclerView.clearOnScrollListeners()
    }

    override fun setText(message: CharSequence) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG).show()
    }
}
