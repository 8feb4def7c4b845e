/*
 * The token pair an auth call returns, read from the snake_case JSON keys.
 */
package ro.valnevo.sevens.payload.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String
)
