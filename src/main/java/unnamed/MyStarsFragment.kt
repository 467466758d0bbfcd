package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telsanex.gala.fr.R
import tv.zenbetix.android.mvp.screen.ScreenViewHolder

/**
 * My Stars: how many stars are followed, the followed stars and the suggested ones (each list a
 * [StarsFragment]), and their news (the app component's myStarNewsBuilder screen); a button opens
 * the star search to add some. Its controller comes from the app component's myStarsBuilder.
 */
class MyStarsFragment : ScreenFragment<MyStarsController>(), MyStarsListener {

    private lateinit var countView: TextView

    var newsScreen: ScreenViewHolder<*>? = null
        private set

    override fun getLayoutId(): Int = R.layout.fragment_my_stars

    override fun createPresenter(): MyStarsController {
        val builder = AppComponentProvider.get(requireContext()).myStarsBuilder()
        builder.setDataArgs(MyStarsArgs(FragmentScreenHost(this), this))
        return (builder.build() as MyStarsSubcomponent).getController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countView = view.findViewById(R.id.followed_stars_count)
        view.findViewById<View>(R.id.add_stars).setOnClickListener { DeviceHelper.startSearch(requireContext()) }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.followed_stars, StarsFragment.newInstance(StarsFragment.FOLLOWED))
                .add(R.id.suggested_stars, StarsFragment.newInstance(StarsFragment.SUGGESTED))
                .commitNow()
        }
        newsScreen = (AppComponentProvider.get(requireContext()).myStarNewsBuilder()
            .setArgs(MyStarNewsArgs(view.findViewById(R.id.my_star_news), FragmentScreenHost(this), savedInstanceState))
            .build() as MyStarNewsSubcomponent).getScreen()
    }

    override fun showFollowedCount(count: Int) {
        countView.text = resources.getQuantityString(R.plurals.followed_stars_count, count, count)
    }
}
