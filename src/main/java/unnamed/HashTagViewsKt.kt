/*
 * Two TextView extensions style hashtag text held in a SpannableStringBuilder that the caller
 * supplies, then show it as spannable text. setHashTag rebuilds the builder from scratch and
 * records the raw tag. applyHashTagColor colors whatever the builder already holds and sets a
 * background tint.
 */
package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.widget.TextView

import com.telsanex.gala.fr.R

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils

fun TextView.applyHashTagColor(color: Int, spannableStringBuilder: SpannableStringBuilder) {
    // An empty builder leaves the view's text and background tint untouched.
    if (spannableStringBuilder.isNotEmpty()) {
        spannableStringBuilder.setSpan(ForegroundColorSpan(color),
                0, spannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
        backgroundTintList = DeviceHelper.createColorStateList(Color.WHITE, color, color)
    }
}

fun TextView.setHashTag(hashTag: String, color: Int?, spannableStringBuilder: SpannableStringBuilder) {
    with(spannableStringBuilder) {
        clear()
        clearSpans()
        // For hashTag "art" the builder holds "#ART" (length 4): the bold brand font covers index
        // 0 to 1, the "#", and the text appearance covers 1 to 4.
        append('#').append(hashTag.uppercase())
        setSpan(CalligraphyTypefaceSpan(TypefaceUtils.load(context.assets, context.getString(R.string.font_brand_main_bold))),
                0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        setSpan(TextAppearanceSpan(context, R.style.HashTagTextAppearance),
                1, length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // A null color adds no foreground span, so the text appearance span's styling stands.
        color?.let { setSpan(ForegroundColorSpan(it), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }

        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }
    tag = hashTag
}
