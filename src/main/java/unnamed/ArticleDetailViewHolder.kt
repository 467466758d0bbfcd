package unnamed

import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telsanex.gala.fr.R

/**
 * The article's own cell in the detail list: section hashtag, title, picture, lead and keyword
 * tags around the body that NewsViewHolder holds. The picture gives way to the inline video or
 * the slideshow preview, and to a live countdown.
 */
class ArticleDetailViewHolder(
    view: View,
    lifecycleOwner: LifecycleOwner,
    preferenceController: AppPreferences,
    layoutInflater: LayoutInflater,
    advertExtraInfoScheme: String,
    adAlias: String?,
    videoPlayerHelper: VideoPlayerHelper,
    remoteConfig: RemoteConfig,
    autoPlayListener: Refreshable,
    newsDetailView: NewsDetailView?
) : NewsViewHolder(view, lifecycleOwner, preferenceController, layoutInflater, advertExtraInfoScheme, adAlias,
    videoPlayerHelper, remoteConfig, autoPlayListener, newsDetailView) {

    val floatingActionButton: FloatingActionButton? = view.findViewById(R.id.shareNewsButton)
    val imageButton: ImageButton? = view.findViewById(R.id.news_video_button)

    private val hashTagText = SpannableStringBuilder()

    /** The preview cell (slideshow or video) stands in for the picture; false when it shows, set by the adapter. */
    var slideshowHidden = true

    /** The body is loaded (set before the load) and shown; set by the adapter. */
    var contentLoaded = false
    var contentDisplayed = false
    var autoPlay = false

    // the author line: picture, then name and publication date in one text
    val authorLayout: View = view.findViewById(R.id.authorLayout)
    val authorImageView: ImageView = view.findViewById(R.id.authorImageView)
    val authorTextView: TextView = view.findViewById(R.id.authorTextView)
    val textBuilder = SpannableStringBuilder()
    val authorNameSpan = lazy { TextAppearanceSpan(view.context, android.R.style.TextAppearance_Material_Body2) }
    val dateSpan = lazy { TextAppearanceSpan(view.context, android.R.style.TextAppearance_Material_Caption) }

    /** The article's address, shared by the share button. */
    var pageUrl: String? = null

    init {
        floatingActionButton?.setOnClickListener { newsDetailView?.showShareText(pageUrl) }
        // the article's video opens in the video screen
        imageButton?.setOnClickListener { newsDetailView?.showLink(article?.apiId, getWebSchedule()) }
    }

    override fun bindArticle(article: NewsDetail?) {
        if (article == null) return
        newsTitleSeo.text = article.titleSeo ?: article.title
        if (article.lead.isNullOrEmpty()) DeviceHelper.setGone(newsLead) else {
            newsLead.text = article.lead
            DeviceHelper.setVisible(newsLead)
        }
        val hashtag = newsHashtag
        val category = article.category
        if (hashtag != null) {
            if (category.isNullOrEmpty()) DeviceHelper.setGone(hashtag) else {
                HashTagHelper.setHashTag(hashtag, category, tintColor, hashTagText)
                DeviceHelper.setVisible(hashtag)
            }
        }
        imageButton?.let { if (getWebSchedule() == null) DeviceHelper.setGone(it) else DeviceHelper.setVisible(it) }
        val picture = newsDetailPicture
        if (picture != null) {
            if (getWebSchedule() != null || !slideshowHidden || liveCountdownShown) DeviceHelper.setGone(picture) else {
                DeviceHelper.setVisible(picture)
                Glide.with(picture).load(article.imageUrl).into(picture)
                // without a preview above, the picture opens the article's slideshow
                picture.setOnClickListener(if (article.hasSlideshow) View.OnClickListener { newsDetailView?.showShareText(article.apiId) } else null)
            }
        }
        // keyword tags are added once per bound article
        if (hashTagContainer.tag != article.apiId) {
            hashTagContainer.tag = article.apiId
            hashTagContainer.removeAllViews()
            article.keywords.orEmpty().filter { it.isNotEmpty() }.forEach { keyword ->
                val tagView = layoutInflater.inflate(R.layout.view_hash_tag, hashTagContainer, false) as TextView
                tagView.text = keyword
                tagView.setOnClickListener(tagClickListener)
                tintColor?.let { tagView.setTextColor(it) }
                hashTagContainer.addView(tagView)
            }
        }
    }

    /** The article's stars under the body, one [PeopleViewHolder] row each: the star opens, its box follows it. */
    fun bindAssociatedPeoples(peoples: List<People2>?, options: RequestOptions) {
        associatedPeopleContainer.removeAllViews()
        peoples?.forEach { people ->
            val cell = layoutInflater.inflate(R.layout.cell_people, associatedPeopleContainer, false)
            PeopleViewHolder(cell, newsDetailView).bindPeople(people, options)
            associatedPeopleContainer.addView(cell)
        }
        associatedPeopleContainer.visibility = if (peoples.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
