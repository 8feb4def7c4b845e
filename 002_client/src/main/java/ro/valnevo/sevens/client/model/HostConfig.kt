package ro.valnevo.sevens.client.model

/**
 * Plain host and port pair. No scheme or validation is applied here.
 */
data class HostConfig(val url: String, val port: Int)
