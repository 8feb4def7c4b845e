package ro.valnevo.sevens.client

import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import ro.valnevo.sevens.client.di.httpClientModule
import ro.valnevo.sevens.client.impl.AuthApiImpl
import ro.valnevo.sevens.client.provider.SevensTokenProvider
import ro.valnevo.sevens.stub.StubServer
import java.net.ServerSocket
import kotlin.test.AfterTest

/**
 * Starts the stand-in server on a free port and signs users in through the client's own classes.
 */
abstract class StandInServerFixture {
    /**
     * The port is released before the stub binds it.
     */
    protected val port = ServerSocket(0).use { it.localPort }
    protected val server = StubServer(port).start()

    protected val host = object : SevensHostProvider {
        override val isSecure = false
        override val baseUrl = "127.0.0.1"
        override val port = this@StandInServerFixture.port
    }

    /**
     * Both access and refresh return the same token, which stays null until signIn or a test sets
     * it.
     */
    class Session : SevensTokenProvider {
        var token: String? = null
        override fun getAccessToken() = token
        override fun getRefreshToken() = token
    }

    /**
     * Each call makes a new container, with singletons bound to the given session and the shared
     * host.
     */
    protected fun di(session: Session) = DI {
        import(httpClientModule)
        import(SevensApiModule)
        bind<SevensTokenProvider>() with singleton { session }
        bind<SevensHostProvider>() with singleton { host }
    }

    protected fun authApi(session: Session = Session()) = AuthApiImpl(host, di(session).direct.instance<HttpClient>())

    /**
     * Registering the same name twice on one server is refused with Conflict, so call this once
     * per name.
     */
    protected suspend fun signIn(name: String, session: Session = Session()): SevensApi {
        val auth = authApi(session)
        auth.register(name, "secret", "fb-$name")
        session.token = auth.login(name, "secret", "fb-$name").accessToken
        return di(session).direct.instance()
    }

    /**
     * Runs after each test, so the next test gets a fresh server with no users.
     */
    @AfterTest
    fun stopServer() = server.stop()
}
