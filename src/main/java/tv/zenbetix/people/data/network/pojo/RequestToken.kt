package tv.zenbetix.people.data.network.pojo

import unnamed.eha
import unnamed.gha

/**
 * Request token used to perform requests.
 *
 * @property token
 * Token string value.
 * @property type
 * Token type.
 * @property expires
 * Value of `expires_in`.
 */
@gha(generateAdapter = true)
internal data class RequestToken(
    @eha(name = "access_token") val token: String,
    @eha(name = "token_type") val type: String,
    @eha(name = "expires_in") val expires: Int
)
