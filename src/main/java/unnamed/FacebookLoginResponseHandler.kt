/*
 * Consumes Facebook login status responses and, once one carries an access token, returns it to
 * the caller as the activity's OK result and closes the activity.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.app.Activity
import android.content.Intent

import com.prismaconnect.android.api.pojo.reponse.FacebookLoginStatusResponse
import com.prismaconnect.android.ui.social.FacebookCodeTvActivity

class FacebookLoginResponseHandler<T>(val host: FacebookCodeTvActivity.LoginStatusPoller) : Consumer<FacebookLoginStatusResponse?> {
    override fun accept(response: FacebookLoginStatusResponse?) {
        // A null response, or one without a token, does nothing.
        if (response != null && response.accessToken != null) {
            val intent = Intent()
            intent.putExtra("tokenUserSignUp", response.accessToken)
            host.activity.setResult(Activity.RESULT_OK, intent)
            host.activity.finish()
        }
    }
}
