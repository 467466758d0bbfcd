package unnamed

import com.prismaconnect.android.api.pojo.reponse.FacebookCodeResponse
import com.prismaconnect.android.api.pojo.reponse.FacebookLoginStatusResponse
import unnamed.Call

/**
 * Both calls send the token as the access_token parameter and return a Call.
 */
interface FacebookLoginApi {
	@eqb("device/login_status")
	fun loginStatus(
		@jqb("access_token") token: String,
		@jqb("code") code: String
	): Call<FacebookLoginStatusResponse>

	@eqb("device/login")
	fun login(
		@jqb("access_token") token: String,
		@jqb("scope") scope: String
	): Call<FacebookCodeResponse>
}
