/*
 * Shows a person's biography in a fragment and makes the links inside it tappable. onViewCreated
 * binds the views and installs the shared link handler. The controller built in createPresenter
 * passes PeopleDetailEntry data to handle, which fills the text. onActivityCreated creates a
 * screen tracker, which pageInfo then exposes. newInstance puts the person id into the arguments
 * bundle.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.telsanex.gala.fr.R

class PeopleBiographyFragment : BasePeopleDetailFragment<PeopleBiographyController>(), PeopleBiographyListener {
    class UrlLinkMovementMethod : LinkMovementMethod() {
        // Opens web links in the browser and people page paths inside the app
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            // Only a finger lift counts as a tap. Other actions, and lifts that do not land on a
            // link, fall through to the default LinkMovementMethod handling.
            if (event.action == MotionEvent.ACTION_UP) {
                // Removing the padding and adding the scroll turns view coordinates into
                // text-layout coordinates. For example, a tap at x=50 with left padding 16 and
                // scrollX 0 maps to 34.
                val x: Int = event.x.toInt() - widget.totalPaddingLeft
                val y: Int = event.y.toInt() - widget.totalPaddingTop

                val scrollX: Int = widget.getScrollX() + x
                val scrollY: Int = widget.getScrollY() + y

                val layout: Layout = widget.layout
                val lineForVertical: Int = layout.getLineForVertical(scrollY)
                // The line at that height and the horizontal position on it give the character
                // index under the finger.
                val offset: Int = layout.getOffsetForHorizontal(lineForVertical, scrollX.toFloat())

                // An empty range returns the spans covering that character. When several overlap,
                // only the first is used.
                val link: Array<URLSpan> = buffer.getSpans(offset, offset, URLSpan::class.java)
                if (link.isNotEmpty()) {
                    val url: String = link[0].url
                    AdLogger.logger.log("url clicked: %s", url)


                    // The prefix of in-app people paths is read from a string resource.
                    val sep: String = widget.resources.getString(R.string.path_website_people)

                    // A url starting with "http" (so also https) opens in a browser, and one
                    // starting with the people path is routed inside the app. Any other link does
                    // nothing.
                    when {
                        url.startsWith("http")  -> widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        url.startsWith(sep)  -> DeviceHelper.startPeopleFromPath(widget.context, url)
                    }

                    // The tap is consumed even when neither branch matched, so the superclass
                    // never handles clicks that land on a link.
                    return true
                }
            }

            return super.onTouchEvent(widget, buffer, event)
        }

        companion object {
            @JvmField
            val instance: MovementMethod = UrlLinkMovementMethod()
        }

        init {
            AdLogger.tag("LinkMovementMethodExt")
        }
    }

    var biographyTracker: NewsLoader? = null
    lateinit var container: View
    lateinit var mPeopleBiographyText: TextView

    /**
     * Marks that the fragment has resumed once and lets DeviceHelper run a pending action for it.
     */
    override fun onFirstResume() {
        hasResumedOnce = true
        DeviceHelper.dispatchPendingAction(this)
    }

    override val containerView: View
        get() = container

    override fun createPresenter(): PeopleBiographyController {
        // peopleId must be set before this runs, because the !! throws otherwise.
        val builder: PeopleBiographySubcomponent.Builder = AppComponentProvider.get(requireContext()).peopleBiographyBuilder()
        builder.setDataArgs(PeopleBiographyArgs(FragmentScreenHost(this), this, peopleId!!))
        return (builder.build() as PeopleBiographySubcomponent).getController()
    }

    override fun handle(peopleItem: PeopleDetailEntry) {
        mPeopleBiographyText.text = when {
             // When the biography is null or empty, a placeholder built from the person's name is
             // shown instead.
             TextUtils.isEmpty(peopleItem.biography)  -> getString(R.string.empty_people_bio, peopleItem.fullName)
            else -> peopleItem.biography?.toSpanned()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The same screen name is passed for all three tracker arguments.
        biographyTracker = analyticsController.createScreenTracker(requireActivity(), "my-stars-portrait-bio", "my-stars-portrait-bio", "my-stars-portrait-bio")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdLogger.tag("PeopleBiographyFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.root_container)
        mPeopleBiographyText = view.findViewById(R.id.people_biography_text)
        // Without this movement method, the TextView would not route touches to the link handler
        // above.
        mPeopleBiographyText.movementMethod = UrlLinkMovementMethod.instance
    }

    /**
     * This is null until onActivityCreated has created the tracker.
     */
    override val pageInfo: NewsLoader?
        get() = getTracker()

    fun getTracker(): NewsLoader? {
        return biographyTracker
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_people_biography
    }

    companion object {
        @JvmStatic
        fun newInstance(peopleId: String): Fragment {
            val fragment: Fragment = PeopleBiographyFragment()
            val bundle: Bundle = Bundle(1)
            // The bundle is sized for this single entry.
            bundle.putString("DetailPeopleFragment.people_id", peopleId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
