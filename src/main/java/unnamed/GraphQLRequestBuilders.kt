package unnamed

import com.prismaconnect.android.api.pojo.reponse.GraphQLRequest
import com.prismaconnect.android.model.SignupService

/** Sets the \$email variable of a login request. */
fun GraphQLRequest.Builder.withEmail(email: String): GraphQLRequest.Builder = putVariable("email", email)

/** Sets \$signupService to the service's "|"-joined form when it is valid; otherwise leaves it out. */
fun GraphQLRequest.Builder.withSignUpService(service: SignupService?): GraphQLRequest.Builder =
    if (service != null && service.isValid()) putVariable("signupService", service.toString()) else this
