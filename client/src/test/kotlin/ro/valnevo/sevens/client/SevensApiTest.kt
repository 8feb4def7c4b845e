package ro.valnevo.sevens.client

import io.ktor.client.HttpClient
import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.feature
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logging
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.instance
import ro.valnevo.sevens.client.provider.httpUrl
import ro.valnevo.sevens.client.provider.wsUrl
import ro.valnevo.sevens.client.provider.SevensHostProvider as UrlHostProvider
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class SevensApiTest : StandInServerFixture() {

    @Test
    fun registerThenLoginAndWrongPasswordRefused() = runBlocking {
        val auth = authApi()
        val registered = auth.register("ana", "secret", "fb")
        val loggedIn = auth.login("ana", "secret", "fb")
        // Every login issues a token that differs from the one the registration returned.
        assertTrue(registered.accessToken.isNotEmpty() && loggedIn.accessToken != registered.accessToken)
        // A wrong password gives 401. Registering a taken name gives 409 whatever password is
        // used.
        val wrong = assertFailsWith<ClientRequestException> { auth.login("ana", "wrong", "fb") }
        assertEquals(HttpStatusCode.Unauthorized, wrong.response.status)
        val taken = assertFailsWith<ClientRequestException> { auth.register("ana", "other", "fb") }
        assertEquals(HttpStatusCode.Conflict, taken.response.status)
        // a release build logs no headers or bodies, so no password or token
        assertEquals(LogLevel.INFO, di(Session()).direct.instance<HttpClient>().feature(Logging)!!.level)
    }

    @Test
    fun friendRequestAcceptedMakesFriends() = runBlocking {
        val ana = signIn("ana")
        val ion = signIn("ion")
        val sent = ana.addFriend("ion")
        assertEquals("ion", sent.user.username)
        // Ion sees the same request, marked as received rather than sent.
        val received = ion.getFriendRequests().single()
        assertEquals("ana", received.user.username)
        assertTrue(received.received)
        // The request id is passed as a string.
        assertTrue(ion.acceptFriendRequest(received.id.toString()))
        assertEquals(listOf("ion"), ana.getFriends().map { it.username })
        assertEquals(listOf("ana"), ion.getFriends().map { it.username })
    }

    @Test
    fun invitesFirebaseTokenAndAvatar() = runBlocking {
        val ana = signIn("ana")
        signIn("ion")
        assertTrue(ana.inviteToLobby(5, "ion"))
        ana.updateFirebaseToken("new-token")
        assertEquals("new-token", server.user("ana")!!.firebaseToken)
        val image = ana.setAvatar(byteArrayOf(1, 2, 3), "face.png")
        // The stub stores the image under the username, a dash and the file name: "ana-face.png".
        assertEquals("ana-face.png", image.name)
        assertContentEquals(byteArrayOf(1, 2, 3), server.images[image.name])
    }

    @Test
    fun providerUrls() {
        // The host and port are fixed here, so only isSecure changes the scheme that is built.
        fun provider(secure: Boolean) = object : UrlHostProvider {
            override fun isSecure() = secure
            override fun getBaseUrl() = "sevens.test"
            override fun getPort() = 8443
        }
        // Secure picks https and wss, plain picks http and ws. The port always follows a colon.
        assertEquals("https://sevens.test:8443", provider(true).httpUrl)
        assertEquals("wss://sevens.test:8443", provider(true).wsUrl)
        assertEquals("http://sevens.test:8443", provider(false).httpUrl)
        assertEquals("ws://sevens.test:8443", provider(false).wsUrl)
    }
}
