/*
 * Suspending Google login for PMCViewModel: it sets loginState to loading, sends the loginGoogle
 * GraphQL query through the view model's API service, awaits the reply and hands it to
 * onLoginResponse.
 */
package unnamed

import com.prismaconnect.android.api.LoginType
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.model.SignupService

suspend fun PMCViewModel.loginWithGoogle(
    socialToken: String,
    signupService: SignupService?
) {
    loginState.value = ViewState.Loading(true)

    val api = apiService.api
    // The query sets validCgu to true and requests the JWT, the user id and signup flag, and the
    // legal tags and versions.
    val query = GraphQLRequest.Builder(
        "query loginGoogle(\$tokenUserSignUp: String!, \$signupService:String) { loginGoogle(googleToken: \$tokenUserSignUp, signupService: \$signupService, validCgu: true){ jwt, _user { id, isSignup }, _legal { cgu{tag, version}, cdd { tag, version }} } }",
        "loginGoogle"
    )
    query.putVariable("tokenUserSignUp", socialToken)
    val response =
        api.login(query.withSignUpService(signupService).build()).await()

    onLoginResponse(response, LoginType.Google)
}
