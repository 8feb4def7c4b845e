package ro.valnevo.sevens.client.model

/**
 * Host and port; a secure host, the default, is reached over wss. No validation is applied here.
 */
data class HostConfig(val url: String, val port: Int, val isSecure: Boolean = true)
