/*
 * Shares the host provider and HTTP client with API subclasses.
 */
package ro.valnevo.sevens.client.impl

import io.ktor.client.HttpClient
import ro.valnevo.sevens.client.SevensHostProvider

abstract class BaseApiImpl(
  protected val hostProvider: SevensHostProvider,
  protected val client: HttpClient,
) {
  /**
   * For example, "login" becomes "api/login".
   */
  protected fun pathOf(path: String) = "api/$path"

  protected val scheme
    get() = if (hostProvider.isSecure) "https" else "http"
}
