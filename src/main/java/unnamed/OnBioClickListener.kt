package unnamed

import android.view.View
import com.prismaconnect.android.model.SignupService

class OnBioClickListener(private val fragment: BioFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing until the view model holds a person; a click flips the follow state.
        val p = fragment.viewModel?.people ?: return
        fragment.listener.onFollowClick(p, !p.isFollowed, withPeopleSlug(
                SignupDefaults.defaultSignupService.copy(c = "PAGE-BIO"), p))
    }

}
