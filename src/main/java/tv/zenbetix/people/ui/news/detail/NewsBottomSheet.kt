/*
 * Shows a news article inside a bottom sheet and ties the sheet's slide and state to the screen's
 * look, tracking and listener callbacks. The init reads the BottomSheetBehavior from the root
 * view's CoordinatorLayout params, adjusts the adapter and wires the scroll listener, the toggle
 * button and SheetCallback. SheetCallback turns the slide fraction into background alpha and
 * button colors. It calls refreshTracking on expand and resetFeedState on collapse, and each of
 * these also notifies the listener. onSaveInstanceState stores whether the sheet is expanded, and
 * the next init reads that flag to paint the right starting look. applyWindowInsets must run when
 * insets arrive, to size the peek area.
 */
package tv.zenbetix.people.ui.news.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsanex.gala.fr.R

import unnamed.AdvertProvider
import unnamed.AppPreferences
import unnamed.BuildUtils
import unnamed.ColorMath
import unnamed.ColorResources
import unnamed.DrawableHelper
import unnamed.NewsDetailListener
import unnamed.NewsTextSizeModifier
import unnamed.RemoteConfig
import unnamed.ScreenHost
import unnamed.Tracking
import unnamed.TrackingConfig
import unnamed.setInvisible
import unnamed.setVisible

open class NewsBottomSheet(
    view: View,
    screenHost: ScreenHost,
    savedInstanceState: Bundle?,
    advertProvider: AdvertProvider,
    remoteConfig: RemoteConfig,
    analyticsController: Tracking,
    trackingConfig: TrackingConfig,
    preferenceController: AppPreferences,
    isSlideshowHidden: Boolean,
    peopleId: Long,
    pathOrId: String,
    hasRelatedAds: Boolean,
    sourceId: String?,
    val listener: NewsDetailListener?
) : NewsDetailScreenViewHolder(view, savedInstanceState, screenHost,
    preferenceController, advertProvider, remoteConfig, analyticsController, trackingConfig,
    peopleId,
    pathOrId, hasRelatedAds, sourceId) {
    private val upDownButton = view.findViewById<TextView>(R.id.showArticleButton)
    private val rootView = view.findViewById<View>(R.id.newsDetailBottomSheet)
    val bottomSheetView: View get() = rootView
    /**
     * Taken from the root view's CoordinatorLayout params in init; init throws
     * IllegalArgumentException if the view is not in a CoordinatorLayout or has no
     * BottomSheetBehavior.
     */
    private val behavior: BottomSheetBehavior<View>
    private val peekToolbar = view.findViewById<Toolbar>(R.id.peekToolbar)
    private val textSizeModifier: NewsTextSizeModifier

    init {
        val layoutParams = rootView.layoutParams
        behavior = if (layoutParams is CoordinatorLayout.LayoutParams) {
            (layoutParams.behavior as? BottomSheetBehavior<View>)
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        } else {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
        // The menu must be inflated before NewsTextSizeModifier is built, because the modifier
        // receives peekToolbar.menu.
        peekToolbar.inflateMenu(R.menu.menu_change_text_size)
        val newsDetailContainer = view.findViewById<View>(R.id.newsDetailContainer)
        textSizeModifier = NewsTextSizeModifier(
            screenHost,
            peekToolbar.menu,
            preferenceController,
            analyticsController
        )
        // The text size menu starts hidden and is shown only on expand, either in onStateChanged
        // or when the saved state says the sheet was expanded.
        textSizeModifier.setMenuVisible(false)
        val sheetSlider = SheetCallback(
            view.findViewById(R.id.newsDetailContainer),
            upDownButton,
            peekToolbar,
            textSizeModifier
        )
        // When the requested slideshow visibility differs from the adapter's, the article row is
        // refreshed with the "HIDE_SLIDESHOW" payload. A videoPosition of -1 means there is no
        // video row to drop.
        with(adapter) {
            onVideoChanged()
            if (this.slideshowHidden != isSlideshowHidden) {
                this.slideshowHidden = isSlideshowHidden
                //hiding slideshow
                notifyItemChanged(articleViewPosition, "HIDE_SLIDESHOW")
            }
            if (videoPosition != -1) {
                notifyItemRemoved(videoPosition)
            }
        }
        behavior.setBottomSheetCallback(sheetSlider)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The toolbar stays activated while the list can still scroll up, that is,
                // whenever it is not at the top.
                peekToolbar.isActivated = recyclerView.canScrollVertically(-1)
                // Scrolling down hides the share button; scrolling up, or a dy of 0, shows it
                // again.
                if (dy > 0) {
                    shareButton?.hide()
                } else {
                    shareButton?.show()
                }
            }
        })
        upDownButton.setOnClickListener {
            // The button only toggles between expanded and collapsed, so taps while dragging,
            // settling or hidden do nothing.
            when (behavior.state) {
                BottomSheetBehavior.STATE_EXPANDED -> behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehavior.STATE_COLLAPSED -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
                else -> {
                }
            }
        }
        // On a fresh start the sheet can be hidden and the button is invisible until
        // lockSheetCollapsed reverses both. The collapsed look (fraction 0) is painted at once.
        if (savedInstanceState == null) {
            behavior.isHideable = true
            upDownButton.setInvisible()
            sheetSlider.onSlide(newsDetailContainer, 0f)
        } else {
            // The flag is written by onSaveInstanceState. The look is applied directly through
            // onSlide with 1 or 0, and the menu is shown for an expanded sheet.
            if (savedInstanceState.getBoolean("BOTTOM_SHEET_EXPANDED")) {
                sheetSlider.onSlide(newsDetailContainer, 1f)
                textSizeModifier.setMenuVisible(true)
            } else {
                sheetSlider.onSlide(newsDetailContainer, 0f)
            }
        }
    }

    /**
     * Collapsing the sheet resets the feed and then tells the listener.
     */
    override fun resetFeedState() {
        super.resetFeedState()
        listener?.onSheetCollapsed()
    }

    /**
     * Maps sheet movement onto the container, the peek toolbar and the toggle button. Colors and
     * the shadow follow the slide fraction, and the text size menu and tracking follow state
     * changes.
     */
    inner class SheetCallback(
        private val newsContainer: View,
        private val upDownBtn: TextView,
        private val peekView: View,
        private val newsTextSizeModifier: NewsTextSizeModifier
    ) : BottomSheetBehavior.BottomSheetCallback() {
        private val accentColor = ColorResources.getColor(newsContainer.context, R.color.accent_color)
        private val fadeInterpolator = AccelerateInterpolator(0.5f)
        private val colorInterpolator = AccelerateDecelerateInterpolator()
        private val isDark: Boolean
        /**
         * Integer resources turned into floats; at fraction 0 they are the full shadow radius and
         * offset, and they shrink to 0 as the sheet opens.
         */
        private val shadowRadius = newsContainer.resources.getInteger(R.integer.shadow_radius).toFloat()
        private val shadowOffset = newsContainer.resources.getInteger(R.integer.shadow_offset).toFloat()

        init {
            // Converts the accent color to HSL; its lightness decides whether the button gets tinted
            val hsl = FloatArray(3)
            val red = Color.red(accentColor) / 255f
            val green = Color.green(accentColor) / 255f
            val blue = Color.blue(accentColor) / 255f
            val max = Math.max(red, Math.max(green, blue))
            val min = Math.min(red, Math.min(green, blue))
            val delta = max - min
            val lightness = (max + min) / 2f
            val hue: Float
            val saturation: Float
            if (max == min) {
                hue = 0f
                saturation = 0f
            } else {
                // For example, an accent with red 255, green 64 and blue 129 gives max 1, min
                // about 0.251 and lightness about 0.626, so isDark is false and the button gets
                // tinted in onSlide.
                hue = if (max == red) {
                    (green - blue) / delta % 6f
                } else if (max == green) {
                    (blue - red) / delta + 2f
                } else {
                    (red - green) / delta + 4f
                }
                // The divisor is 0 only when lightness is 0 or 1, and then max equals min, so this
                // branch never divides by zero.
                saturation = delta / (1f - Math.abs(2f * lightness - 1f))
            }
            // When red is the maximum and blue exceeds green, hue is negative, for example -0.5
            // gives -30 degrees, which becomes 330.
            val degrees = hue * 60f % 360f
            hsl[0] = ColorMath.constrain(if (degrees < 0f) degrees + 360f else degrees, 0f, 360f)
            hsl[1] = ColorMath.constrain(saturation, 0f, 1f)
            hsl[2] = ColorMath.constrain(lightness, 0f, 1f)
            isDark = hsl.get(2) < 0.5f
            // The button's four compound drawables, in left, top, right, bottom order, are
            // replaced by wrapped ones, and null slots stay null. Below API 23, onSlide tints
            // these drawables.
            with(upDownBtnDrawables(upDownBtn)) {
                val wrappedDrawables = Array(size) {
                    this[it]?.let { drawable -> DrawableHelper.wrap(drawable) }
                }
                with(upDownBtn) {
                    setCompoundDrawables(
                        wrappedDrawables[0],
                        wrappedDrawables[1],
                        wrappedDrawables[2],
                        wrappedDrawables[3]
                    )
                }
            }
        }

        private fun upDownBtnDrawables(upDownBtn: TextView) =
            with(upDownBtn) {
                arrayOf(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    compoundDrawables[2],
                    compoundDrawables[3]
                )
            }

        override fun onSlide(view: View, fraction: Float) {
            // Negative fractions, which occur while sliding toward hidden, are clamped to 0. With
            // a factor of 0.5 the AccelerateInterpolator is linear, so fraction 0.5 gives an alpha
            // of 127.
            val alphaFactor = fadeInterpolator.getInterpolation(fraction.coerceAtLeast(0f))
            val colorMask = 0xFFFFFF
            val alphaValue = (alphaFactor * 255).toInt()
            val maskedAlphaValue = alphaValue shl 24
            val maskedColor = colorMask and accentColor

            // The container fades in as white and the peek toolbar fades in as the accent color,
            // both with the same alpha, so at fraction 0 both are transparent.
            newsContainer.setBackgroundColor(maskedAlphaValue or colorMask)
            peekView.setBackgroundColor(maskedColor or maskedAlphaValue)

            // Only a light accent changes the button: its text and icons are blended between white
            // and black by the fraction. The shadow factor runs from 1 at fraction 0 down to 0 at
            // fraction 1.
            if (!isDark) {
                val blendedColor =
                    ColorMath.blend(Color.WHITE, Color.BLACK, fraction.coerceAtLeast(0f))
                // API 23 and later use compoundDrawableTintList; older versions tint each drawable
                // wrapped in init.
                if (BuildUtils.isSdkAtLeast(23)) {
                    upDownBtn.compoundDrawableTintList = ColorStateList.valueOf(blendedColor)
                } else {
                    upDownBtn.compoundDrawables.forEach {
                        it?.setTint(blendedColor)
                    }
                }
                upDownBtn.setTextColor(blendedColor)
                val shadowFactor = 1 - colorInterpolator.getInterpolation(fraction)
                upDownBtn.setShadowLayer(
                    shadowRadius * shadowFactor,
                    shadowOffset * shadowFactor,
                    shadowOffset * shadowFactor,
                    Color.BLACK
                )
            }
            // The button is marked selected once the sheet is more than 80% open.
            upDownBtn.isSelected = fraction > 0.8f
        }

        override fun onStateChanged(view: View, newState: Int) {
            when (newState) {
                // Expanding refreshes tracking, which also fires onSheetExpanded, and shows the
                // text size menu. Collapsing leaves the menu as it is, while every other state
                // hides it.
                BottomSheetBehavior.STATE_EXPANDED -> {
                    refreshTracking()
                    newsTextSizeModifier.setMenuVisible(true)
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    resetFeedState()
                }
                else -> {
                    newsTextSizeModifier.setMenuVisible(false)
                }
            }
        }
    }

    fun collapseSheet() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun isExpanded() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Undoes the fresh-start setup: the toggle button appears and the sheet can no longer be
     * swiped to hidden.
     */
    fun lockSheetCollapsed() {
        upDownButton.setVisible()
        behavior.isHideable = false
    }

    override fun refreshTracking() {
        super.refreshTracking()
        listener?.onSheetExpanded()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
        // Read back by init under the same key to restore the expanded look.
        saveState.putBoolean("BOTTOM_SHEET_EXPANDED", behavior.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The peek height is the dimension plus the top system inset; for example, 100 px plus a 24 px
     * status bar gives 124 px. The toolbar receives the insets and that height only when it fits
     * system windows.
     */
    fun applyWindowInsets(inset: WindowInsetsCompat) = inset
        .let {
            val peekHeight = rootView.context.resources.getDimensionPixelSize(R.dimen.slideshow_news_bottom_sheet_peek_height) + it.systemWindowInsetTop
            behavior.peekHeight = peekHeight
            if (peekToolbar.fitsSystemWindows) {
                ViewCompat.dispatchApplyWindowInsets(peekToolbar, WindowInsetsCompat(it))
                peekToolbar.layoutParams.height = peekHeight
            }
        }
}
