/*
 * Supplies the host, port and secure flag used to build connection URLs.
 */
package ro.valnevo.sevens.client.provider

interface SevensHostProvider {
    fun isSecure(): Boolean
    fun getBaseUrl(): String
    fun getPort(): Int
}
