package tv.zenbetix.people.ui.people

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.widget.TextView
import com.telsanex.gala.fr.R
import java.time.Instant
import java.time.Period
import java.time.ZoneOffset
import unnamed.AssociatedPeopleFragment
import unnamed.PeopleDetailActivity as PeopleBaseActivity
import unnamed.PeopleBiographyFragment
import unnamed.PeopleNewsListFragment
import unnamed.TabPagerAdapter
import unnamed.PeopleDetailEntry

/**
 * The activity that allows the user to see the details of a people.
 */
class PeopleDetailActivity : PeopleBaseActivity() {

    private val extraInfoView: TextView? by lazy { findViewById<TextView>(R.id.star_extra_info) }
    private val isTablet: Boolean by lazy { resources.getBoolean(R.bool.is_tablet) }
    private var bioFragmentPosted = false

    override fun bindPeople(people: PeopleDetailEntry) {
        super.bindPeople(people)

        val extraInfoView = extraInfoView
        if (extraInfoView != null) {
            val extraInfo = people.jobs
            // With no extra info the age text starts the line, otherwise it follows a ", "
            // separator.
            val stringBuilder = if (extraInfo.isNullOrEmpty()) {
                StringBuilder()
            } else {
                StringBuilder(extraInfo).append(", ")
            }

            // ages are counted in whole calendar years; the star's dates are stored as days
            val timestampOfBirth = people.born * DateUtils.DAY_IN_MILLIS
            val timestampOfDeath = people.die * DateUtils.DAY_IN_MILLIS
            if (timestampOfDeath != 0L) {
                // Whole calendar years between birth and death; a year counts once its anniversary
                // has been reached.
                val age = yearsBetween(timestampOfBirth, timestampOfDeath)
                stringBuilder.append(getString(R.string.died_at))
                        .append(resources.getQuantityString(R.plurals.age_year, age, age))
            } else if (timestampOfBirth != 0L) {
                val age = yearsBetween(timestampOfBirth, System.currentTimeMillis())
                // Under one full year, or with a birth time in the future, the birth date is
                // shown instead of an age.
                if (age > 0) {
                    stringBuilder.append(resources.getQuantityString(R.plurals.age_year, age, age))
                } else {
                    stringBuilder.append(getString(R.string.birth_at,
                            DateUtils.formatDateTime(this, timestampOfBirth, DateUtils.FORMAT_SHOW_DATE)))
                }
            }

            // With both timestamps at zero only the extra info is shown, or an empty string when
            // there is none.
            extraInfoView.text = stringBuilder.toString()
        }
    }

    private fun yearsBetween(fromMillis: Long, toMillis: Long): Int = Period.between(
        Instant.ofEpochMilli(fromMillis).atZone(ZoneOffset.UTC).toLocalDate(),
        Instant.ofEpochMilli(toMillis).atZone(ZoneOffset.UTC).toLocalDate()
    ).years

    override fun createPagerAdapter(peopleId: String): TabPagerAdapter {
        val adapter = TabPagerAdapter(supportFragmentManager)

        val newsFragment = PeopleNewsListFragment.newInstance(peopleId, 0)
        //News
        adapter.fragments.add(newsFragment)
        adapter.titles.add(getString(R.string.people_tab_news))
        adapter.notifyDataSetChanged()

        // bio tab
        val orientation = resources.configuration.orientation
        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //let activity layout to manage tab's contents without using PagerAdapter
            //but first check that a instance has not just been created (orientation change for example)
            if (!bioFragmentPosted && supportFragmentManager.findFragmentByTag("BIO_FRAGMENT") == null) {
                bioFragmentPosted = true
                val handler = Handler()
                // The add is committed in a later message-loop pass, not while the adapter is
                // being built.
                handler.post {
                    //create bio fragment inside activity layout and do not register it as a tab
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.biography_fragment, PeopleBiographyFragment.newInstance(peopleId),
                            "BIO_FRAGMENT")
                    transaction.commit()
                }
            }

        } else {
            // Outside tablet landscape the biography is an ordinary tab, placed second after news.
            adapter.fragments.add(PeopleBiographyFragment.newInstance(peopleId))
            adapter.titles.add(getString(R.string.people_tab_bio))
            adapter.notifyDataSetChanged()
        }

        //List of associated people
        val relatedFragment = AssociatedPeopleFragment()
        val arguments = Bundle(1)
        arguments.putString("DetailPeopleFragment.people_id", peopleId)
        relatedFragment.arguments = arguments
        adapter.fragments.add(relatedFragment)
        adapter.titles.add(getString(R.string.people_tab_associated_people))
        adapter.notifyDataSetChanged()

        //Photo
        adapter.fragments.add(PeopleNewsListFragment.newInstance(peopleId, 2))
        adapter.titles.add(getString(R.string.people_tab_photo))
        adapter.notifyDataSetChanged()

        //video
        adapter.fragments.add(PeopleNewsListFragment.newInstance(peopleId, 1))
        adapter.titles.add(getString(R.string.people_tab_videos))
        adapter.notifyDataSetChanged()

        return adapter
    }
}
