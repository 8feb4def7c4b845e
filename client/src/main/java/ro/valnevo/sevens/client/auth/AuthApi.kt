/*
 * Declares suspending login and register calls; each takes credentials plus a firebaseToken string
 * and returns an AuthResponse.
 */
package ro.valnevo.sevens.client.auth

import ro.valnevo.sevens.payload.auth.AuthResponse

interface AuthApi {
    suspend fun login(username: String, password: String, firebaseToken: String): AuthResponse
    suspend fun register(username: String, password: String, firebaseToken: String): AuthResponse
}
