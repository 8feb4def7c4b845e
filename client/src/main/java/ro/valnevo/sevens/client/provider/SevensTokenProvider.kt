/*
 * Supplies refresh and access tokens; either getter may return null.
 */
package ro.valnevo.sevens.client.provider

interface SevensTokenProvider {
    fun getRefreshToken(): String?
    fun getAccessToken(): String?
}
