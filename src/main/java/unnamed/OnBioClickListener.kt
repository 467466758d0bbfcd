package unnamed

import android.view.View
import com.prismaconnect.android.model.SignupService

class OnBioClickListener(private val fragment: BioFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing until the view model holds a person; a click flips the follow state.
        val p = fragment.viewModel?.getPeople() ?: return
        fragment.listener.onPeopleSelected(p, !p.isFollowed(), withPeopleSlug(
                SignupServiceDefaults.defaultSignupService.copy(origin = "PAGE-BIO"), p))
    }

}

/** The signup step of a follow, tagged with the star's slug (the last part of its path). */
fun withPeopleSlug(service: SignupService, people: People2): SignupService =
    service.copy(campaign = people.path?.trimEnd('/')?.substringAfterLast('/'))
