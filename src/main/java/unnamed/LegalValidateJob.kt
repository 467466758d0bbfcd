/*
 * Sends a legalValidate GraphQL mutation for the cgu and cdd tag and version pairs of a
 * LegalUserInfo, reporting progress through the view model's loginState. run first emits
 * Legal(true), then builds one of three query shapes depending on which entries are set, and sends
 * it with updateSettings under the token. Finally it emits Legal(false, result) and, on an error
 * result, refreshes the profile.
 */
package unnamed

import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import java.util.HashMap

class LegalValidateJob (private val token: String, private val viewModel: PMCViewModel, private val info: LegalUserInfo){
    suspend fun run(){
        viewModel.loginState.value = ViewState.Legal(true)
        val apiService =  viewModel.apiService
        val data = LegalUserInfo(info.cgu, info.cdd)
        val cgu = data.cgu
        val cdd = data.cdd
        // Only the set entries become variables, all as strings: a version of 3 is sent as "3"
        // even though the query declares it Long.
        val request = if (cdd != null && cgu != null) {
            val parameters: MutableMap<String, String> = HashMap()
            parameters["cguTag"] = cgu.tag
            parameters["cguVersion"] = cgu.version.toString()
            parameters["cddTag"] = cdd.tag
            parameters["cddVersion"] = cdd.version.toString()
            GraphQLRequest(
                "mutation legalValidate(\$cguTag: String!, \$cguVersion:Long!, \$cddTag: String!, \$cddVersion:Long!) { legalValidate( input: { cgu: {tag: \$cguTag , version: \$cguVersion }, cdd: {tag: \$cddTag , version: \$cddVersion } }) { message }}",
                "legalValidate",
                parameters
            )
        } else if (cdd != null) {
            val parameters: MutableMap<String, String> = HashMap()
            parameters["cddTag"] = cdd.tag
            parameters["cddVersion"] = cdd.version.toString()
            GraphQLRequest(
                "mutation legalValidate(\$cddTag:String!, \$cddVersion:Long!) { legalValidate(input: { cdd: {tag: \$cddTag , version: \$cddVersion } }) { message } }",
                "legalValidate",
                parameters
            )
        } else if (cgu != null) {
            val parameters: MutableMap<String, String> = HashMap()
            parameters["cguTag"] = cgu.tag
            parameters["cguVersion"] = cgu.version.toString()
            GraphQLRequest(
                "mutation legalValidate(\$cguTag:String!, \$cguVersion:Long!) { legalValidate(input: { cgu: {tag: \$cguTag , version: \$cguVersion } }) { message } }",
                "legalValidate",
                parameters
            )
        } else throw IllegalArgumentException("you should set a cgu or a cdd to validate")
        val call =  apiService.api.updateSettings(
                token,
                request
        )
        val result = call.await()
        viewModel.loginState.value = ViewState.Legal(false,result)
        // A failed validation calls refreshProfile, which emits its own Profile loading states on
        // loginState.
        if(result is LoginResult.Error) {
            viewModel.refreshProfile()
        }
    }
}
