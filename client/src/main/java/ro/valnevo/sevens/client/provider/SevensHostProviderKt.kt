/*
 * Derives HTTP and WebSocket base URLs from a SevensHostProvider; JvmName keeps Java callers using
 * SevensHostProviderKt.
 */
@file:JvmName("SevensHostProviderKt")

package ro.valnevo.sevens.client.provider

val SevensHostProvider.httpUrl: String
    get() {
        return if (this.isSecure()) {
            "https://${this.getBaseUrl()}:${this.getPort()}"
        } else {
            "http://${this.getBaseUrl()}:${this.getPort()}"
        }
    }

val SevensHostProvider.wsUrl: String
    get() {
        return if (this.isSecure()) {
            "wss://${this.getBaseUrl()}:${this.getPort()}"
        } else {
            "ws://${this.getBaseUrl()}:${this.getPort()}"
        }
    }
