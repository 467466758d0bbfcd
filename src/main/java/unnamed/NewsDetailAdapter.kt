/*
 * Binds the rows of one article's detail screen in a RecyclerView: an optional hashtag row, an
 * optional video or slideshow preview, the article itself, a featured person's news row, a header
 * with associated articles, and Outbrain recommendation rows. onVideoChanged rebuilds the
 * position-to-layout map viewTypes from the current feed, and both the holder factory and the
 * binders dispatch on the layout ids it holds. Any other view type is handled as an Outbrain row,
 * whose positions start at headerCount. setSlideshowItems and the payload bind push partial
 * updates without a full rebind.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.RecyclerView
import com.outbrain.OBSDK.Viewability.OBCardView
import tv.zenbetix.people.data.network.pojo.Author
import com.telsanex.gala.fr.R
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import java.time.Instant
import java.time.OffsetDateTime

/**
 * Passes every collaborator to AbstractNewsAdapter, with null as its last argument. The state read
 * below (currentFeed, newsItems, pendingNews, featuredPerson, videoItem, tintColor, viewTypes) is
 * not declared here and is used as inherited.
 */
class NewsDetailAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    recyclerView: RecyclerView,
    advertProvider: AdvertProvider,
    videoPlayerHelper: VideoPlayerHelper,
    remoteConfig: RemoteConfig,
    preferenceController: AppPreferences,
    clickListener: NewsDetailView,
    autoPlayListener: Refreshable
) : AbstractNewsAdapter(
    context,
    lifecycleOwner,
    recyclerView,
    advertProvider,
    videoPlayerHelper,
    remoteConfig,
    preferenceController,
    clickListener,
    autoPlayListener,
    null
) {

    // 1 when the hashtag cell is shown, else 0
    @JvmField
    var hashTagCount = 0

    // 1 when the slideshow/video preview cell is shown, else 0
    @JvmField
    var previewCount = 0

    // the article's author, shown with the publication date under the article
    @JvmField
    var author: Author? = null

    /**
     * Set through setSlideshowItems. slideshowCount needs it non-empty to show the preview row,
     * and the preview bind copies it into the slideshow adapter.
     */
    @JvmField
    var slideshowItems: List<SlideshowItem>? = null

    // the scroll listener last added to each branded carousel holder
    private val brandedScrollListeners = java.util.WeakHashMap<OutbrainBrandedViewHolder, OutbrainScrollListener>()

    /**
     * Rebuilds viewTypes, the map from adapter position to row layout, in a fixed order: hashtag,
     * preview, article, featured-person news, associated header, then one row per associated
     * article. Positions are appended one after another from 0, and the rest of the code reads
     * indexOfValue as a position. Example: on a tablet with keywords, a shown preview, no pending
     * news and two associated articles, positions 0 to 5 hold hashtag, preview, article, header,
     * item and item. With no currentFeed the map stays empty. No change notification is sent from
     * here.
     */
    override fun onVideoChanged() {
        // rebuild the item types
        viewTypes.clear()
        if (currentFeed != null) {
            previewCount = slideshowCount
            // The hashtag row is never added on smartphones; otherwise it needs a non-empty
            // keyword string built from the feed.
            hashTagCount = if (!isSmartphone && !TextUtils.isEmpty(currentFeed?.let { DeviceHelper.getKeywordsString(it) })) 1 else 0
            var position = 0
            if (hashTagCount > 0) {
                viewTypes.append(position++, R.layout.cell_hashtag)
            }
            // previewCount comes from slideshowCount, so the preview row appears only when that
            // getter reports 1.
            if (previewCount > 0) viewTypes.append(position++, R.layout.cell_slideshow_preview)
            viewTypes.append(position++, R.layout.cell_article_view)

            // The featured-person row needs both a non-empty pendingNews list and a
            // featuredPerson.
            if (pendingNews.isNotEmpty() && featuredPerson != null) viewTypes.append(position++, R.layout.cell_news_of_main_people)

            // associated articles
            val newsItemCount = newsItems?.size ?: 0
            if (newsItemCount > 0) {
                // The header is added only when at least one associated article exists, so each
                // news row's list index can be derived from the header's position.
                viewTypes.append(position++, R.layout.cell_associated_articles_header)
                for (i in 0 until newsItemCount) viewTypes.append(position++, R.layout.cell_news_item)
            }
        }
    }

    /**
     * On smartphones slideshowCount is 0, so there is no preview row and articleViewPosition is
     * used. Otherwise this is the preview row's index, and setSlideshowItems treats a negative
     * result as "no preview row".
     */
    override val videoPosition: Int get() {
        return if (isSmartphone) articleViewPosition else viewTypes.indexOfValue(R.layout.cell_slideshow_preview)
    }

    /**
     * The full bind runs in two passes. The first if-chain handles the article, associated-article
     * and featured-person rows, and handles every other type as an Outbrain row. The second when
     * runs for every holder afterwards, but only while the feed has an article, and fills the
     * associated header, the preview and the hashtag rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == R.layout.cell_article_view) {

            val cell = holder as ArticleDetailViewHolder
            // The article cell's own slideshow area is hidden when the adapter hides slideshows or
            // no preview row exists. refreshContent runs here only when that flag flips, and it
            // runs again unconditionally after the feed block.
            val hidden = slideshowHidden || previewCount == 0
            if (cell.slideshowHidden != hidden) {
                cell.slideshowHidden = hidden
                cell.refreshContent()
            }

            val item = currentFeed
            if (item != null) {
                val autoPlay = canPlay
                // The heavy binding below runs only when this cell holds a different feed item.
                // cell.article is set at the end of this block, so later binds of the same item
                // skip it.
                if (cell.article != item) {
                    val articleId = item.id
                    val previous = cell.article
                    // The load flags reset only when the id changes. A new object for the same
                    // article id therefore keeps the body already loaded and does not reload the
                    // web view.
                    if (previous == null || articleId != previous.id) {
                        cell.contentLoaded = false
                        cell.contentDisplayed = false
                    }

                    cell.autoPlay = autoPlay

                    val article = item.article

                    // thumbnail
                    val imageView = cell.newsDetailPicture
                    if (imageView != null) {
                        // Glide ties the request to the cell's view, and into() on the same
                        // ImageView replaces any earlier request for it.
                        val request = Glide.with(cell.itemView).load(item.imageUrl)
                        request.centerCrop().into(imageView)
                    }

                    // content
                    val body = item.body
                    // The body is injected once per content load; contentLoaded stays true until
                    // the article id changes.
                    if (body != null && !TextUtils.isEmpty(body) && !cell.contentLoaded) {
                        cell.contentLoaded = true
                        val accentColor = cell.tintColor
                        // The page gets a style block with link, figure, image and web-font rules,
                        // a changeColor script that recolors every link, and a justified body. The
                        // closing body tag is added at load time.
                        var html = "<style type=\"text/css\">a{color:#D60724; text-decoration:none} figure { margin:0; text-align:center; } img { max-width: 100%; width:auto; height:auto;}@font-face {font-family: PTSeriff;src: url(\"file:///android_asset/fonts/PT_Serif-Web-Regular.ttf\")};</style><script>function changeColor(colorValue){ var links = document.getElementsByTagName(\"a\"); for(var i=0;i<links.length;i++){links[i].style.color = colorValue;} }</script><body style='text-align:justify; font-family:\"PTSeriff\"'>"
                        // With an accent color, only the first link-color match is replaced, using
                        // the low 24 bits as six upper-case hex digits. For example, 0xFF1A2B3C
                        // gives "color:#1A2B3C".
                        if (accentColor != null) html = Regex("color:#D60724").replaceFirst(html, String.format("color:#%06X", accentColor and 0xFFFFFF))
                        // The base URL lets relative links and images in the body resolve against
                        // the site. The MIME type is left null and the encoding is UTF-8.
                        cell.newsBody.loadDataWithBaseURL("https://www.magazine.example", html + body + "</body>", null, "UTF-8", null)
                    }

                    cell.newsTitleSeo.text = item.titleSeo
                    // Without a subtitle, the lead view is hidden rather than emptied.
                    if (!TextUtils.isEmpty(item.subTitle)) cell.newsLead.text = item.subTitle else DeviceHelper.setGone(cell.newsLead)
                    cell.bindArticle(item)

                    // keywords
                    val keywords = item.keywords
                    // Old tag views are removed first, so each heavy bind rebuilds the tags from
                    // scratch.
                    cell.hashTagContainer.removeAllViews()
                    if (keywords != null && cell.hashTagContainer.childCount == 0 && !DeviceHelper.isNullOrEmpty(keywords)) {
                        var keywordsTint: ColorStateList? = null
                        val accentColor = cell.tintColor
                        // The tag background tint list uses the accent color for its first two
                        // states and black for the third. Which states those are is decided by
                        // DeviceHelper.
                        if (accentColor != null) keywordsTint = DeviceHelper.createColorStateList(accentColor, accentColor, Color.BLACK)
                        for (keyword in keywords) {
                            // Empty keywords are skipped. Each remaining keyword gets its own
                            // inflated tag view, and all of them share the cell's
                            // tagClickListener.
                            if (!TextUtils.isEmpty(keyword)) {
                                val keywordContainer = cell.layoutInflater.inflate(R.layout.view_hash_tag, cell.hashTagContainer, false)
                                val keywordView = keywordContainer as TextView
                                keywordView.text = keyword
                                val textColor = cell.tintColor
                                if (textColor != null) keywordView.setTextColor(textColor)
                                if (keywordsTint != null) keywordView.backgroundTintList = keywordsTint
                                cell.hashTagContainer.addView(keywordView)
                                keywordView.setOnClickListener(cell.tagClickListener)
                            }
                        }
                    }

                    // When the cell's bannerRequested flag is set, the banner is loaded as part of
                    // the heavy bind.
                    if (cell.bannerRequested) cell.loadBanner()

                    val keywordsString = DeviceHelper.getKeywordsString(item)
                    // The inline hashtag line is hidden when the feed yields no keyword string.
                    // Otherwise it is shown and filled using the cell's tint and liveSpannable.
                    if (TextUtils.isEmpty(keywordsString)) {
                        cell.newsHashtag?.let { DeviceHelper.setGone(it) }
                    } else {
                        cell.newsHashtag?.let { DeviceHelper.setVisible(it) }
                        cell.newsHashtag?.let { HashTagHelper.setHashTag(it, keywordsString!!, cell.tintColor, cell.liveSpannable) }
                    }

                    // associate
                    cell.article = item
                }
            }
            // Everything from here runs on every bind of the article row, even when the heavy
            // block was skipped. This keeps the video, people, tint, live info, autoplay, page
            // URL, banner and author line current.
            DeviceHelper.updateVideoItem(cell, context, videoItem)
            cell.refreshContent()
            cell.bindAssociatedPeoples(peopleItems, placeholderRequest)
            val tint = tintColor
            if (tint != null) cell.applyTintColor(tint)
            // Live info is pushed only while a live is on screen and a live event exists.
            if (isLiveOnScreen) {
                val live = liveEvent
                if (live != null) cell.updateLiveInfo(live)
            }
            DeviceHelper.setAutoPlay(cell, context, canPlayVideo)

            cell.pageUrl = currentFeed?.url

            // advert
            if (advertLoaded) cell.loadBanner()

            // author and publication date
            val feed = currentFeed
            if (feed != null) {
                val author = author
                val publishedAt = feed.publicationDate
                val options = requestOptions
                // Without an author, the whole author row is hidden, so the date is never shown
                // alone.
                if (author != null) {
                    DeviceHelper.setVisible(cell.authorLayout)
                    var request = Glide.with(cell.itemView).load(author.avatar?.original?.url)
                    if (options != null) request = request.apply(options)
                    request.into(cell.authorImageView)
                    // textBuilder is reused across binds, so both its text and its spans are
                    // cleared before the name and date are rebuilt.
                    cell.textBuilder.clear()
                    cell.textBuilder.clearSpans()
                    if (!TextUtils.isEmpty(author.fullname)) cell.textBuilder.append(author.fullname)
                    val length = cell.textBuilder.length
                    // The name span covers 0 up to length; a missing or empty name gives length 0
                    // and an empty span. Example: a 9-character name gives a name span over 0 to
                    // 9. The date span then starts at 9, so it also covers the newline.
                    cell.textBuilder.setSpan(cell.authorNameSpan.value, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val builder = cell.textBuilder.append('\n')
                    // publicationDate is epoch milliseconds. It is shown in DateZone.zoneId through
                    // DATE_TIME_FORMATTER, then upper-cased.
                    val date = OffsetDateTime.ofInstant(Instant.ofEpochMilli(publishedAt), DateZone.zoneId).format(DATE_TIME_FORMATTER)
                    // Kotlin's uppercase() converts independently of the device locale.
                    builder.append(date.uppercase())
                    cell.textBuilder.setSpan(cell.dateSpan.value, length, cell.textBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    cell.authorTextView.setText(cell.textBuilder, TextView.BufferType.SPANNABLE)
                } else {
                    DeviceHelper.setGone(cell.authorLayout)
                }
            }
        }

        else if (viewType == R.layout.cell_news_item) {
            // Associated rows follow the header directly, so the list index is the position minus
            // the header position minus one. With the header at 3, position 5 reads newsItems[1].
            val cell = holder as NewsItemViewHolder
            val newsItem = newsItems!![position - viewTypes.indexOfValue(R.layout.cell_associated_articles_header) - 1]
            cell.bind(newsItem)
            val tint = tintColor
            if (tint != null) cell.applyTint(tint)
        }
        else if (viewType == R.layout.cell_news_of_main_people) {
            val featuredPerson = featuredPerson
            if (featuredPerson != null) {
                // The section title is a fixed French prefix followed by the person's full name.
                // The pending news list is handed to the inner adapter through its differ.
                val cell = holder as PeopleNewsViewHolder
                val pendingNews = pendingNews
                cell.news = featuredPerson
                Glide.with(cell.itemView).load(featuredPerson.imageUrl).circleCrop().into(cell.pictureView)
                cell.sectionTitle.text = StringBuilder().append("Les photos de ").append(featuredPerson.fullName).toString()
                val newsAdapter = cell.newsAdapter
                newsAdapter.person = featuredPerson
                newsAdapter.differ.submitList(pendingNews)
            }
        } else {

            // outbrain
            val headerCount = headerCount
            val brainHelper: OutbrainHelper? = outbrainHelper
            // Outbrain rows bind only when the helper exists and headerCount is positive, and they
            // own positions headerCount through headerCount + count - 1. The first of these is the
            // Outbrain header; the rest map to recommendations[position - headerCount - 1]. For
            // example, with headerCount 6, position 8 reads recommendations[1].
            if (brainHelper != null && headerCount > 0) {
                val adapterOffset = this.headerCount
                if (position >= adapterOffset && position < brainHelper.count + adapterOffset) {
                    if (position == headerCount) {
                        val headerHolder = holder as OutbrainHeaderViewHolder
                        // The large logo is set only when the helper shows a logo and uses the
                        // default header layout (headerLayout 0).
                        if (brainHelper.showLogo && brainHelper.headerLayout == 0) {
                            headerHolder.logoView.setImageResource(R.drawable.recommendedbylarge)
                        }
                        headerHolder.titleView.text = brainHelper.headerText
                        headerHolder.logoView.setOnClickListener(OutbrainLogoClickListener(brainHelper))
                    } else {
                        val item = brainHelper.recommendations[position - (headerCount + 1)]
                        val tracker = ViewabilityTracker.getInstance()
                        val info = item.info
                        // Registration happens under a lock on the shared tracker, keyed by the
                        // item's request id.
                        synchronized(tracker) {
                            tracker.register(String.format("VIEWABLITY_KEY_REQUEST_ID_%s", info.id))
                        }
                        // item types are matched by enum ordinal
                        when (item.type.ordinal) {
                            // Card rows bind one recommendation into a cell built from the
                            // holder's views. A video is bound only for the in-widget video type
                            // and only when the holder has both a frame and a video view. Tracking
                            // applies only to OBCardView cards while viewability is on.
                            1, 6, 8 -> {
                                val cardViewHolder = holder as OutbrainCardViewHolder
                                val recommendation = item.recommendation
                                val activity = cardViewHolder.containerView.context
                                val labelLayout = cardViewHolder.labelLayout
                                if (labelLayout != null) OutbrainBinder.bindLayout(labelLayout, cardViewHolder.labelView, item, item.sizeParams)
                                val cellHolder = OutbrainCellHolder(
                                    cardViewHolder.cardView,
                                    cardViewHolder.imageView,
                                    cardViewHolder.titleView,
                                    cardViewHolder.sourceView,
                                    cardViewHolder.paidLabelView,
                                    cardViewHolder.contentView,
                                    cardViewHolder.adChoicesView,
                                    cardViewHolder.disclosureView
                                )
                                OutbrainBinder.bindCell(brainHelper.contextProvider.get(), cellHolder, recommendation, activity, item)
                                if (item.type == OutbrainItem.Type.IN_WIDGET_VIDEO_ITEM && cardViewHolder.videoFrame != null && cardViewHolder.videoView != null) brainHelper.bindVideo(
                                    item,
                                    cardViewHolder,
                                    activity
                                )
                                if (brainHelper.viewabilityEnabled) {
                                    val cardView = cardViewHolder.cardView
                                    if (cardView is OBCardView) OutbrainViewabilityHelper.trackView(
                                        cardView,
                                        item.info.id,
                                        recommendation.position,
                                        brainHelper.pageType
                                    )
                                }
                            }
                            2 -> {
                                val carouselViewHolder = holder as OutbrainCarouselViewHolder
                                val recommendations = item.recommendations
                                val labelLayout = carouselViewHolder.labelLayout
                                if (labelLayout != null) OutbrainBinder.bindLayout(labelLayout, carouselViewHolder.labelView, item, item.sizeParams)
                                val key = item.key
                                // The inner carousel's count comes from the per-key count for this
                                // item, else the per-type count, else 0.
                                val count: Int = if (brainHelper.itemCounts.containsKey(key)) brainHelper.itemCounts[key]!!.toInt()
                                else if (brainHelper.typeCounts.containsKey(item.type)) brainHelper.typeCounts[item.type]!!.toInt()
                                else 0
                                carouselViewHolder.scrollView.setOrientation(DSVOrientation.HORIZONTAL)
                                carouselViewHolder.scrollView.adapter =
                                    OutbrainInnerAdapter(recommendations, brainHelper.contextProvider.get(), count, item, brainHelper.pageType, brainHelper.viewabilityEnabled, false)
                                // Each carousel transition lasts 150 ms, and the transformer
                                // scales items down to no less than 95%.
                                carouselViewHolder.scrollView.setItemTransitionTimeMillis(150)
                                carouselViewHolder.scrollView.setItemTransformer(ScaleTransformer.Builder().setMinScale(0.95f).build())
                            }
                            3 -> {
                                val carouselViewHolder = holder as OutbrainBrandedViewHolder
                                val branded_recommendations = item.recommendations

                                // fill in brand info and container
                                val brand = item.source.branding

                                // set brand title
                                carouselViewHolder.brandTitleView.text = brand.title

                                // set logo description
                                carouselViewHolder.brandDescriptionView.text = brand.description

                                // set logo image
                                AdImageLoader.loadInto(brand.image.url, carouselViewHolder.brandLogoView)
                                carouselViewHolder.scrollView.setOrientation(DSVOrientation.HORIZONTAL)
                                carouselViewHolder.scrollView.adapter =
                                    OutbrainInnerAdapter(branded_recommendations, brainHelper.contextProvider.get(), 0, item, brainHelper.pageType, brainHelper.viewabilityEnabled, false)
                                carouselViewHolder.scrollView.setItemTransitionTimeMillis(150)
                                // The page indicator gets one page per branded recommendation and
                                // starts on the first.
                                carouselViewHolder.pageIndicator.setCount(branded_recommendations.size)
                                carouselViewHolder.pageIndicator.setSelection(0)
                                // A recycled branded holder keeps its scroll view, so the listener
                                // added on the previous bind is removed before a new one is
                                // attached; otherwise listeners would pile up. The WeakHashMap
                                // lets holders that are no longer referenced elsewhere be
                                // collected along with their entry.
                                brandedScrollListeners.remove(carouselViewHolder)?.let { carouselViewHolder.scrollView.removeScrollStateChangeListener(it) }
                                val scrollListener = OutbrainScrollListener(brainHelper, carouselViewHolder)
                                brandedScrollListeners[carouselViewHolder] = scrollListener
                                carouselViewHolder.scrollView.addScrollStateChangeListener(scrollListener)
                            }
                            4, 5, 9 -> {
                                val gridViewHolder = holder as OutbrainGridViewHolder
                                val recommendations = item.recommendations
                                val activity = gridViewHolder.containerView.context
                                val labelLayout = gridViewHolder.labelLayout
                                if (labelLayout != null) OutbrainBinder.bindLayout(labelLayout, gridViewHolder.labelView, item, item.sizeParams)
                                // Each grid cell takes the recommendation with the same index, so
                                // the item must carry at least as many recommendations as the
                                // holder has cells.
                                for (i in gridViewHolder.cellHolders.indices) {
                                    val cellHolder = gridViewHolder.cellHolders[i]
                                    val recommendation = recommendations[i]
                                    OutbrainBinder.bindCell(brainHelper.contextProvider.get(), cellHolder, recommendation, activity, item)
                                    if (brainHelper.viewabilityEnabled) {
                                        val cardView = cellHolder.cardView
                                        if (cardView is OBCardView) OutbrainViewabilityHelper.trackView(cardView, item.info.id, recommendations[i].position, brainHelper.pageType)
                                    }
                                }
                                // The grid video binds only for the two-in-line-with-video type,
                                // and only when the holder has both a frame and a video view.
                                if (item.type == OutbrainItem.Type.GRID_TWO_ITEMS_IN_LINE_WITH_VIDEO && gridViewHolder.videoFrame != null && gridViewHolder.videoView != null) brainHelper.bindVideo(item, gridViewHolder, activity)
                            }
                            10 -> {
                                val singleViewHolder = holder as OutbrainSingleViewHolder
                                val recommendation = item.recommendation
                                val activity = singleViewHolder.containerView.context

                                // fill in brand description and container
                                val brand = item.source.branding

                                // set logo description
                                singleViewHolder.descriptionView.text = brand.description

                                // set logo image
                                AdImageLoader.loadInto(brand.image.url, singleViewHolder.logoView)
                                val cellHolder = OutbrainCellHolder(singleViewHolder.cardView, singleViewHolder.imageView, singleViewHolder.titleView)
                                OutbrainBinder.bindCell(brainHelper.contextProvider.get(), cellHolder, recommendation, activity, item)
                                // On tablets the single card gets explicit margins of 100 dp left
                                // and right, 10 dp top and 12 dp bottom, each converted to pixels
                                // for the activity's density.
                                val isTablet = activity.resources.getBoolean(R.bool.obsdk_isTablet)
                                if (isTablet) {
                                    val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    layoutParams.setMargins(
                                        OutbrainBinder.dpToPx(activity, 100),
                                        OutbrainBinder.dpToPx(activity, 10),
                                        OutbrainBinder.dpToPx(activity, 100),
                                        OutbrainBinder.dpToPx(activity, 12)
                                    )
                                    singleViewHolder.cardView.layoutParams = layoutParams
                                }
                                if (brainHelper.viewabilityEnabled) {
                                    val cardView = singleViewHolder.cardView
                                    if (cardView is OBCardView) {
                                        OutbrainViewabilityHelper.trackView(
                                            cardView,
                                            item.info.id,
                                            recommendation.position,
                                            brainHelper.pageType
                                        )
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        // Second pass: without a feed article, the header, preview and hashtag rows keep whatever
        // they last displayed.
        val feed = currentFeed
        if (feed != null && feed.article != null) {
            val article = feed.article
            when (holder.itemViewType) {

                R.layout.cell_associated_articles_header -> {
                    val items = newsItems
                    // This position check uses the map from the last onVideoChanged. The header
                    // text is set only at that exact position.
                    if (items != null && !items.isEmpty() && position == viewTypes.indexOfValue(R.layout.cell_associated_articles_header)) {
                        val cell = holder as AbstractNewsAdapter.TextViewHolder
                        cell.textView.setText(R.string.associated_articles)
                        val associatedArticlesTint = tintColor
                        if (associatedArticlesTint != null) {
                            val textView = cell.textView
                            val commonState = ColorStateList.valueOf(associatedArticlesTint)
                            // From API 23 the compound drawables are tinted through the TextView's
                            // tint list. On older versions each non-null drawable is tinted
                            // directly.
                            if (Build.VERSION.SDK_INT >= 23) {
                                textView.compoundDrawableTintList = commonState
                            } else {
                                for (drawable in textView.compoundDrawables) {
                                    drawable?.setTint(associatedArticlesTint)
                                }
                            }
                        }
                    }
                }

                R.layout.cell_slideshow_preview -> {
                    val cell = holder as SlideshowViewHolder
                    // A video takes precedence over a slideshow. The slideshow path clears the
                    // inner adapter's items, adds slideshowItems when non-empty, and then redraws
                    // the whole inner list.
                    if (feed.hasVideo) cell.bindVideo(videoItem, videoItem) else if (feed.hasSlideshow) {
                        val slideshowItems: List<SlideshowItem>? = slideshowItems
                        cell.setMode(SlideshowViewHolder.Mode.Slideshow)
                        val adapter = cell.slideshowAdapter
                        if (adapter != null) {
                            val items = slideshowItems ?: emptyList()
                            adapter.items.clear()
                            if (!items.isEmpty()) adapter.items.addAll(items)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    val controlTint = tintColor
                    if (controlTint != null) {
                        // The play icon uses the control tint for its first two states and an 80%
                        // alpha version for the third. The button background uses white for its
                        // first state and the tint for the other two.
                        val iconTint = DeviceHelper.createColorStateList(controlTint, controlTint, DeviceHelper.withAlpha(controlTint, 0.8f))
                        val buttonTint = DeviceHelper.createColorStateList(Color.WHITE, controlTint, controlTint)
                        cell.playButton.imageTintList = iconTint
                        cell.playButton.backgroundTintList = buttonTint
                    }
                    DeviceHelper.setAutoPlay(cell, context, canPlayVideo)
                }

                // category
                R.layout.cell_hashtag -> {
                    val categoriesLabel = DeviceHelper.getKeywordsString(feed)
                    if (categoriesLabel != null) {
                        val cell = holder as CategoryViewHolder
                        cell.categoryName = categoriesLabel
                        HashTagHelper.setHashTag(cell.categoryText, categoriesLabel, cell.tintColor, cell.textBuilder)
                        val controlTint: Int? = tintColor
                        // The hashtag text is re-tinted only when the adapter's tint differs from
                        // the tint the cell last stored, and the new tint is then stored on the
                        // cell.
                        if (controlTint != null && controlTint != cell.tintColor) {
                            cell.tintColor = controlTint
                            HashTagHelper.tintHashTag(cell.categoryText, controlTint, cell.textBuilder)
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a holder for each layout id that viewTypes can hold. Any other type is treated as an
     * Outbrain type, which requires an Outbrain helper and a positive headerCount; otherwise an
     * IllegalArgumentException is thrown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cell_slideshow_preview -> {
                SlideshowViewHolder(
                    inflater.inflate(R.layout.cell_slideshow_preview, parent, false),
                    videoPlayerHelper,
                    autoPlayListener,
                    controller,
                    remoteConfig,
                    itemClickListener
                )
            }

            R.layout.cell_article_view -> {
                val view = inflater.inflate(viewType, parent, false)
                ArticleDetailViewHolder(
                    view,
                    lifecycleOwner,
                    controller,
                    inflater,
                    deepLinkPattern,
                    if (provider.isAdsEnabled()) provider.remoteConfig.adUnitId() else null,
                    videoPlayerHelper,
                    remoteConfig,
                    autoPlayListener,
                    itemClickListener!!
                )
            }

            R.layout.cell_news_of_main_people -> {
                val view = inflater.inflate(viewType, parent, false)
                PeopleNewsViewHolder(
                    inflater,
                    itemClickListener,
                    view
                )
            }

            // associated articles
            R.layout.cell_associated_articles_header -> {
                val view = inflater.inflate(viewType, parent, false)
                AbstractNewsAdapter.TextViewHolder(view)
            }

            R.layout.cell_news_item -> {
                val view = inflater.inflate(viewType, parent, false)
                NewsItemViewHolder(view, this)
            }

            R.layout.cell_hashtag -> {
                val view = inflater.inflate(viewType, parent, false)
                CategoryViewHolder(view, itemClickListener)
            }

            else -> {

                // outbrain
                val brainHelper = outbrainHelper
                if (brainHelper == null || headerCount <= 0) throw IllegalArgumentException("no view")
                val factory = LayoutInflater.from(parent.context)
                val layoutId = brainHelper.headerLayout
                // A custom header layout is used only for the header view type, and only when the
                // helper has one.
                if (layoutId != 0 && viewType == OutbrainHelper.HEADER_VIEW_TYPE) {
                    val outbrainView = factory.inflate(layoutId, parent, false)
                    OutbrainHeaderViewHolder(outbrainView)
                } else {
                    // A non-zero mapped type means a custom cell layout from layoutIds. Some types
                    // inflate a container layout and pass that cell layout on for the inner cells;
                    // the rest inflate the cell layout directly and pass 0.
                    val obViewType = brainHelper.viewTypes[viewType]
                    if (obViewType != 0) {
                        val cellLayoutId = brainHelper.layoutIds[viewType]
                        when (obViewType) {
                            3008 -> {
                                val view = factory.inflate(R.layout.outbrain_sfeed_items_in_line_with_video, parent, false)
                                brainHelper.createViewHolder(obViewType, view, cellLayoutId)
                            }
                            3002 -> {
                                val view = factory.inflate(R.layout.outbrain_sfeed_horizontal_container, parent, false)
                                brainHelper.createViewHolder(obViewType, view, 0)
                            }
                            3003, 3004 -> {
                                val view = factory.inflate(R.layout.outbrain_sfeed_items_in_line, parent, false)
                                brainHelper.createViewHolder(obViewType, view, cellLayoutId)
                            }
                            else -> {
                                val view = factory.inflate(cellLayoutId, parent, false)
                                brainHelper.createViewHolder(obViewType, view, 0)
                            }
                        }
                    } else {
                        // Without a mapping, the raw view type picks a default layout. An unknown
                        // type yields a null view, which is still passed to createViewHolder.
                        val outbrainView: View? = when (viewType) {
                            OutbrainHelper.HEADER_VIEW_TYPE -> factory.inflate(if (brainHelper.isRtl) R.layout.outbrain_sfeed_header_rtl else R.layout.outbrain_sfeed_header, parent, false)
                            3001 -> factory.inflate(R.layout.outbrain_sfeed_single_item, parent, false)
                            3002 -> factory.inflate(R.layout.outbrain_sfeed_horizontal_container, parent, false)
                            3003, 3004 -> factory.inflate(R.layout.outbrain_sfeed_items_in_line, parent, false)
                            3005 -> factory.inflate(R.layout.outbrain_sfeed_strip_thumnbnail, parent, false)
                            3006 -> factory.inflate(R.layout.outbrain_sfeed_video_item, parent, false)
                            3007 -> factory.inflate(R.layout.outbrain_sfeed_single_item_with_video, parent, false)
                            3008 -> factory.inflate(R.layout.outbrain_sfeed_items_in_line_with_video, parent, false)
                            3009 -> factory.inflate(R.layout.outbrain_sfeed_branded_carousel_container, parent, false)
                            3010 -> factory.inflate(R.layout.outbrain_sfeed_branded_app_install_item, parent, false)
                            else -> null
                        }
                        brainHelper.createViewHolder(viewType, outbrainView, 0)
                    }
                }
            }
        }
    }

    // 1 when a video or slideshow preview cell is shown, else 0
    val slideshowCount: Int
        get() {
            // Smartphones never get a preview row. A video counts when no live is on screen, or
            // when the on-screen live event is currently live. Otherwise the slideshow needs a
            // feed with a slideshow, non-empty items and slideshowHidden false. Example: with a
            // video present and a live on screen that has ended, the getter falls through to the
            // slideshow checks.
            if (isSmartphone) return 0
            if (videoItem != null) {
                if (!isLiveOnScreen) return 1
                val live = liveEvent
                if (live != null && LiveUtils.isLive(live)) return 1
            }
            // With no current feed there is no preview row, whatever the video state.
            val feed = currentFeed ?: return 0
            val article = feed.article
            if (!feed.hasSlideshow) return 0
            val items = slideshowItems
            if (items == null || items.isEmpty() || slideshowHidden) return 0
            return 1
        }

    /**
     * The preview position is read before onVideoChanged rebuilds the map. Null or empty items
     * report that row removed when the rebuild dropped it; otherwise the video row is refreshed.
     */
    fun setSlideshowItems(slideshowItems: List<SlideshowItem>?) {
        this.slideshowItems = slideshowItems
        val previewPosition = viewTypes.indexOfValue(R.layout.cell_slideshow_preview)
        onVideoChanged()
        // Example: with the preview at position 1 and the items set to null, the rebuild drops the
        // preview row and notifyItemRangeRemoved(1, 1) follows.
        if (DeviceHelper.isNullOrEmpty(slideshowItems)) {
            if (previewPosition >= 0 && viewTypes.indexOfValue(R.layout.cell_slideshow_preview) < 0) notifyItemRangeRemoved(previewPosition, 1)
        } else notifyItemChanged(videoPosition)
    }

    /**
     * The base class handles the payloads first. The preview row then reacts to two string
     * payloads: "UPDATE_VIDEO" rebinds the video item and "CAN_PLAY_VIDEO" re-applies autoplay.
     * Other rows get nothing extra here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        when (holder.itemViewType) {

            R.layout.cell_slideshow_preview -> {
                val cell = holder as SlideshowViewHolder
                if (payloads.contains("UPDATE_VIDEO")) cell.bindVideo(videoItem, videoItem)
                if (payloads.contains("CAN_PLAY_VIDEO")) DeviceHelper.setAutoPlay(cell, context, canPlayVideo)
            }
        }
    }

    /**
     * The French locale gives French month names; the quoted 'à' is a literal and HH is a 24-hour
     * clock.
     */
    companion object {
        // the author line's date, e.g. "17 DÉCEMBRE 2026 À 09:30"
        private val DATE_TIME_FORMATTER = java.time.format.DateTimeFormatter.ofPattern("d MMMM yyyy 'à' HH:mm", java.util.Locale.FRANCE)
    }
}
