package tv.zenbetix.people.data.network.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
@JsonClass(generateAdapter = true)
internal data class RequestToken(
    @Json(name = "access_token") val token: String,
    @Json(name = "token_type") val type: String,
    @Json(name = "expires_in") val expires: Int
)
