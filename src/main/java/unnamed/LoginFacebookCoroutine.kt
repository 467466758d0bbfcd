/*
 * Logs in with a Facebook token through a GraphQL request. It sets loginState to loading and sends
 * the query with the token and the signup service. It then suspends until the call completes and
 * passes the result to onLoginResponse tagged as Facebook.
 */
package unnamed

import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.model.SignupService

suspend fun PMCViewModel.loginFacebookCoroutine(
  socialToken: String,
  signupService: SignupService
) {
  loginState.value = ViewState.Loading(true)
  val api = apiService.api
  val request = GraphQLRequest.Builder(
    "query loginFacebook(\$tokenUserSignUp: String!, \$signupService:String) { " +
        "loginFacebook(facebookToken: \$tokenUserSignUp, signupService: \$signupService, validCgu: true){ " +
        "jwt, _user { id, isSignup }, _legal { cgu{tag, version}, cdd { tag, version }} } }",
    "loginFacebook"
  )
  // The token is bound to the $tokenUserSignUp variable that the query declares; the signup
  // service is added by the builder below.
  request.putVariable("tokenUserSignUp", socialToken)
  val result = api
    .login(
      request
        .withSignUpService(signupService)
        .build()
    )
    .await()

  onLoginResponse(result, LoginType.Facebook)
}
