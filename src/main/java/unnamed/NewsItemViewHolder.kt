/*
 * Binds a NewsItem to a list cell. Glide loads the picture. The publication date becomes a time
 * for today, a yesterday label, or a French date. The category is shown or hidden, and a
 * content-type icon is chosen from the item's slideshow and video flags. bind reads the two
 * switches set by updateSlideshowEnabled and updateAutoPlayEnabled, so they must be set before
 * binding. Because bind skips an item with the bound apiId, a later change to a switch shows only
 * once a different item is bound.
 */
package unnamed

import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telsanex.gala.fr.R

import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import java.util.Locale

class NewsItemViewHolder(itemView: View, onNewsItemClickListener: NewsItemClickListener) : NewsItemViewHolderBase(itemView, onNewsItemClickListener) {
    var slideshowEnabled: Boolean = false
    var autoPlayEnabled: Boolean = false

    override fun updateSlideshowEnabled(slideshowEnabled: Boolean) {
        this.slideshowEnabled = slideshowEnabled
    }

    override fun updateAutoPlayEnabled(autoPlayEnabled: Boolean) {
        this.autoPlayEnabled = autoPlayEnabled
    }

    override fun bind(item: NewsItem) {
        // TextUtils.equals treats two nulls as equal. An item with the same apiId as the bound one
        // is skipped even if its other fields changed.
        if (TextUtils.equals(this.newsItem?.apiId, item.apiId)) {
            // nothing to do item has not changed
            return
        }
        this.newsItem = item

        if (!TextUtils.isEmpty(item.url)) {
            val uri = Uri.parse(newsItem?.url)
            uri.lastPathSegment
        }

        val context = itemView.context

        // The NewsItem object itself is Glide's model, so Glide needs a loader that can turn it
        // into a drawable.
        Glide.with(context).asDrawable().load(item).into(pictureView)

        // date text
        if (item.publicationDate != 0L) {
            // publicationDate is epoch milliseconds. A zero value means no date, and dateView is then
            // cleared.
            val publicationDate = item.publicationDate
            if (DateUtils.isToday(publicationDate)) {
                // hourFormatter puts hours and minutes around a literal H, so a post at 14:05
                // shows as 14H05 in the post_at_time text.
                val hour: String = OffsetDateTime.ofInstant(
                    Instant.ofEpochMilli(publicationDate),
                    DateZone.zoneId
                ).format(hourFormatter)
                dateView.text = context.getString(R.string.post_at_time, hour)
            } else {
                // Moving the timestamp forward one day lands on today exactly when the post is
                // from yesterday: 23:00 yesterday plus 24 hours is 23:00 today.
                if (DateUtils.isToday(publicationDate + DateUtils.DAY_IN_MILLIS)) {
                    dateView.setText(R.string.post_yesterday)
                } else {
                    // Older posts show the day without a leading zero, the abbreviated French
                    // month and the four-digit year.
                    val date = OffsetDateTime.ofInstant(
                        Instant.ofEpochMilli(publicationDate),
                        DateZone.zoneId
                    ).format(dateFormatter)
                    dateView.text = context.getString(R.string.post_on_date, date)
                }
            }
        } else {
            dateView.text = ""
        }

        // Title
        titleView?.text = item.title

        val category = item.category

        if (!TextUtils.isEmpty(category)) {
            DeviceHelper.setVisible(categoryView)
            categoryView.text = category

        } else {
            DeviceHelper.setInvisible(categoryView)
        }

        // Content type
        if (!slideshowEnabled && item.hasSlideshow && !autoPlayEnabled && item.hasVideo) {
            // This news item is a slideshow +video
            contentTypeView.setImageResource(R.drawable.ic_multimedia_white)
            DeviceHelper.setVisible(contentTypeView)
            // The tint comes after setVisible because applyTint skips views that
            // DeviceHelper.isVisible rejects.
            tintColor?.let { applyTint(contentTypeView, it) }

        } else if (!slideshowEnabled && item.hasSlideshow) {
            // This news item is a slideshow
            contentTypeView.setImageResource(R.drawable.ic_diaporama_white)
            DeviceHelper.setVisible(contentTypeView)
            tintColor?.let { applyTint(contentTypeView, it) }

        } else if (!autoPlayEnabled && item.hasVideo) {
            // This news item is a video
            contentTypeView.setImageResource(R.drawable.ic_video_white)
            DeviceHelper.setVisible(contentTypeView)
            tintColor?.let { applyTint(contentTypeView, it) }
        } else {
            // This News Item is not a slideshow nor a video
            DeviceHelper.setGone(contentTypeView)
        }
    }

    private fun applyTint(view:View, tintColor: Int ) {
        if (DeviceHelper.isVisible(view)) {

            view.backgroundTintList = ColorStateList.valueOf(tintColor)
        }
    }

    private val pictureView: ImageView
    private val categoryView: TextView
    private val contentTypeView : ImageView
    /**
     * Nullable because the layout may lack news_title_seo; the title is then not set.
     */
    private val titleView: TextView?
    private val dateView: TextView

    init {
        pictureView = itemView.findViewById(R.id.news_picture)
        categoryView = itemView.findViewById(R.id.news_category)
        contentTypeView = itemView.findViewById(R.id.media_content_type)
        titleView = itemView.findViewById(R.id.news_title_seo)
        dateView = itemView.findViewById(R.id.publicationDateTV)
    }

    internal companion object {
        private val hourFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("HH'H'mm", Locale.FRENCH)

        private val dateFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("d MMM yyyy", Locale.FRENCH)
    }

}
