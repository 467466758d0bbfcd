package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * The article's hashtag: "#label", its "#" in the tint colour. The text is rebuilt in the holder's
 * reused [SpannableStringBuilder].
 */
object HashTagHelper {

    fun setHashTag(view: TextView, label: String, tintColor: Int?, spannable: SpannableStringBuilder) {
        view.tag = label
        view.text = "#$label"
        if (tintColor != null) tintHashTag(view, tintColor, spannable)
    }

    fun tintHashTag(view: TextView, tintColor: Int, spannable: SpannableStringBuilder) {
        val text = view.text.toString()
        spannable.clear()
        spannable.clearSpans()
        spannable.append(text)
        if (text.startsWith("#")) spannable.setSpan(ForegroundColorSpan(tintColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }
}
