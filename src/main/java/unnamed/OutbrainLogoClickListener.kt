package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A tap on the smart feed's logo opens the recommender's page about its recommendations.
 */
class OutbrainLogoClickListener(private val helper: OutbrainHelper) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ABOUT_URL))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        helper.contextProvider.get().startActivity(intent)
    }

    companion object {
        const val ABOUT_URL = "https://www.outbrain.com/what-is/"
    }
}
