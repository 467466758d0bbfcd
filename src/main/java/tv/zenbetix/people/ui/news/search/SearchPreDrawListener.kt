package tv.zenbetix.people.ui.news.search

import android.view.View
import android.view.ViewTreeObserver

/**
 * Starts the search screen's postponed enter transition once the search view is about to draw,
 * then stops listening.
 */
class SearchPreDrawListener(private val holder: SearchNewsViewHolder, private val view: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        holder.activity.startPostponedEnterTransition()
        return true
    }
}
