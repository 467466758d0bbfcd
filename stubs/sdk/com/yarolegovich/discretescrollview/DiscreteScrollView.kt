// A stand-in for the discrete-scrollview library's view (com.yarolegovich.discretescrollview), not
// the real library, which is not served here: a RecyclerView that snaps one item to the centre,
// transforms the items by their distance from it, and tells listeners when a scroll starts, goes
// on and ends.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

open class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)
        /** scrollPosition runs from 0 (current item centred) to -1 or 1 (neighbour centred). */
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    private val linearLayout = LinearLayoutManager(context, HORIZONTAL, false)
    private var transformer: DiscreteScrollItemTransformer? = null
    private var transitionTimeMillis = 150
    private val listeners = mutableListOf<ScrollStateChangeListener<ViewHolder>>()
    private var scrolling = false

    /** The adapter position of the centred item. */
    var currentItem = 0
        /**
         * Set only when a scroll settles, so scrollToPosition leaves it unchanged in this stub,
         * unlike the library, where the current item moves to the given position.
         */
        private set

    private val snapHelper = object : PagerSnapHelper() {
        override fun createScroller(layoutManager: LayoutManager): SmoothScroller =
            object : LinearSmoothScroller(context) {
                override fun onTargetFound(targetView: View, state: State, action: Action) {
                    val distance = calculateDistanceToFinalSnap(layoutManager, targetView) ?: return
                    action.update(distance[0], distance[1], transitionTimeMillis, DecelerateInterpolator())
                }
            }
    }

    init {
        // This stub does not refuse a layout manager set later, unlike the library, which throws;
        // another one would leave linearLayout, which the offsets and snapping read, detached from
        // the view.
        layoutManager = linearLayout
        snapHelper.attachToRecyclerView(this)
    }

    fun setOrientation(orientation: DSVOrientation) {
        linearLayout.orientation = orientation.recyclerOrientation
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        transitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        this.transformer = transformer
        applyTransform()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        listeners.add(listener as ScrollStateChangeListener<ViewHolder>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> removeScrollStateChangeListener(listener: ScrollStateChangeListener<T>) {
        listeners.remove(listener as ScrollStateChangeListener<ViewHolder>)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyTransform()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyTransform()
        val current = findViewHolderForAdapterPosition(currentItem) ?: return
        val position = offsetOf(current.itemView)
        if (scrolling && position != 0f) {
            val next = if (position < 0) currentItem + 1 else currentItem - 1
            listeners.forEach { it.onScroll(position, currentItem, next, current, findViewHolderForAdapterPosition(next)) }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE && !scrolling) {
            scrolling = true
            findViewHolderForAdapterPosition(currentItem)?.let { holder ->
                listeners.forEach { it.onScrollStart(holder, currentItem) }
            }
        } else if (state == SCROLL_STATE_IDLE && scrolling) {
            scrolling = false
            val centred = snapHelper.findSnapView(linearLayout) ?: return
            currentItem = getChildAdapterPosition(centred)
            val holder = getChildViewHolder(centred)
            listeners.forEach { it.onScrollEnd(holder, currentItem) }
        }
    }

    /** Distance of a child's centre from the view's centre, in child sizes, within [-1, 1]. */
    private fun offsetOf(child: View): Float {
        val horizontal = linearLayout.orientation == HORIZONTAL
        val size = (if (horizontal) child.width else child.height).takeIf { it > 0 } ?: return 0f
        val childCentre = if (horizontal) (child.left + child.right) / 2f else (child.top + child.bottom) / 2f
        val centre = if (horizontal) width / 2f else height / 2f
        return ((childCentre - centre) / size).coerceIn(-1f, 1f)
    }

    private fun applyTransform() {
        val transformer = transformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            transformer.transformItem(child, offsetOf(child))
        }
    }
}
