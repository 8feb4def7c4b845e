/*
 * Exposes read-only connection settings for a host; implementations supply the values.
 */
package ro.valnevo.sevens.client

interface SevensHostProvider {

    val isSecure: Boolean

    val baseUrl: String

    val port: Int

}
