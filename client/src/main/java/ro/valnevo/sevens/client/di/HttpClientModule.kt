/*
 * Builds, for dependency injection, a Ktor HTTP client that encodes JSON with the payload
 * serializers, logs traffic and sends bearer tokens from the token provider. The token provider is
 * resolved once as each client is built, but tokens are read inside the auth block, when a request
 * needs them.
 */
package ro.valnevo.sevens.client.di

import io.ktor.client.HttpClient
import io.ktor.client.features.auth.Auth
import io.ktor.client.features.auth.providers.BearerTokens
import io.ktor.client.features.auth.providers.bearer
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.DEFAULT
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import ro.valnevo.sevens.client.BuildConfig
import ro.valnevo.sevens.client.provider.SevensTokenProvider
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule

val httpClientModule = DI.Module("http_client") {
    // Bound with provider, so each retrieval builds a new client rather than sharing one.
    bind<HttpClient>() with provider {
        val tokenProvider: SevensTokenProvider = instance()
        HttpClient {
            install(JsonFeature) {
                serializer = KotlinxSerializer(Json {
                    // Uses the payload serialization module, passing it an empty configuration
                    // block.
                    serializersModule = payloadSerializationModule { }
                })
            }
            install(Logging) {
                logger = Logger.DEFAULT
                // Headers and bodies, with passwords and tokens, are logged in debug builds only.
                level = if (BuildConfig.DEBUG) LogLevel.ALL else LogLevel.INFO
            }
            install(Auth) {
                bearer {
                    // Returns null when the provider has no access token, so no bearer credentials
                    // are loaded.
                    loadTokens {
                        BearerTokens(
                            accessToken = tokenProvider.getAccessToken() ?: return@loadTokens null,
                            refreshToken = tokenProvider.getAccessToken() ?: return@loadTokens null
                        )
                    }
                }
            }
        }
    }
}
