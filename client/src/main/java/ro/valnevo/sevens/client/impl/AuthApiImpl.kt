/*
 * Sends login and registration requests to the server as form POSTs and returns the result as an
 * AuthResponse. The scheme comes from the base class, the host and port from the host provider,
 * and pathOf adds the api prefix. Both methods send the same three fields and differ only in the
 * endpoint.
 */
package ro.valnevo.sevens.client.impl

import io.ktor.client.HttpClient
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.http.Parameters
import ro.valnevo.sevens.client.auth.AuthApi
import ro.valnevo.sevens.client.SevensHostProvider
import ro.valnevo.sevens.payload.auth.AuthResponse

class AuthApiImpl(
  hostProvider: SevensHostProvider,
  client: HttpClient,
) : BaseApiImpl(hostProvider, client), AuthApi {
  override suspend fun login(username: String, password: String, firebaseToken: String): AuthResponse {
    return client.post(
      scheme = scheme,
      host = hostProvider.baseUrl,
      port = hostProvider.port,
      path = pathOf("login"),
    ) {
      // The fields are sent URL-encoded as username, password, then firebase_token.
      body = FormDataContent(Parameters.build {
        append("username", username)
        append("password", password)
        append("firebase_token", firebaseToken)
      })
    }
  }

  override suspend fun register(
    username: String,
    password: String,
    firebaseToken: String
  ): AuthResponse {
    return client.post(
      scheme = scheme,
      host = hostProvider.baseUrl,
      port = hostProvider.port,
      path = pathOf("register"),
    ) {
      body = FormDataContent(Parameters.build {
        append("username", username)
        append("password", password)
        append("firebase_token", firebaseToken)
      })
    }
  }
}
