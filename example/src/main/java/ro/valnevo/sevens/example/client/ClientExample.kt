/*
 * Runs a command-line walk-through of the client. It builds a plain-text host, a token holder that
 * starts empty, and a DI container. It registers the user and a friend, treating a refused
 * registration as an account that already exists. It logs in and makes friend API calls. It then
 * opens a Sevens TWO socket and wires one printing listener to every callback. It waits for the
 * room, places one card, disconnects, and waits for close or failure before exiting.
 */
package ro.valnevo.sevens.example.client

import io.ktor.client.HttpClient
import io.ktor.client.features.ClientRequestException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import ro.valnevo.sevens.client.PlatformClientSocket
import ro.valnevo.sevens.client.SevensApi
import ro.valnevo.sevens.client.SevensApiModule
import ro.valnevo.sevens.client.SevensHostProvider
import ro.valnevo.sevens.client.SocketCommunication
import ro.valnevo.sevens.client.di.httpClientModule
import ro.valnevo.sevens.client.impl.AuthApiImpl
import ro.valnevo.sevens.client.model.HostConfig
import ro.valnevo.sevens.client.provider.SevensTokenProvider
import ro.valnevo.sevens.example.PrintingListener
import ro.valnevo.sevens.payload.Card
import ro.valnevo.sevens.payload.enums.SevensGameType
import ro.valnevo.sevens.payload.game.GameInfo
import ro.valnevo.sevens.payload.game.player.SevensPlayerData
import ro.valnevo.sevens.payload.serialization.payloadSerializationModule
import ro.valnevo.sevens.socket.SocketCommandLogger
import kotlin.system.exitProcess

/**
 * Uses the client against the stand-in server: `port username password`.
 */
fun main(args: Array<String>): Unit = runBlocking {
    // Expects port, username and password in that order. Fewer arguments throw, and a non-numeric
    // port throws NumberFormatException.
    val (port, username, password) = Triple(args[0].toInt(), args[1], args[2])
    val host = object : SevensHostProvider {
        override val isSecure = false
        override val baseUrl = "127.0.0.1"
        override val port = port
    }
    // The token is null until login. The socket's provider uses !!, so connecting before login
    // would throw.
    val tokens = object : SevensTokenProvider {
        var token: String? = null
        override fun getAccessToken() = token
        override fun getRefreshToken() = token
    }
    val di = DI {
        import(httpClientModule)
        import(SevensApiModule)
        bind<SevensHostProvider>() with singleton { host }
        bind<SevensTokenProvider>() with singleton { tokens }
    }
    val auth = AuthApiImpl(host, di.direct.instance<HttpClient>())
    // The friend account's name is derived from the username, so reruns find the same account.
    val friend = "$username-friend"
    listOf(username, friend).forEach {
        // A refused registration, such as a taken name, only prints its status, so the example can
        // run again with the same names.
        try {
            auth.register(it, password, "firebase-$it")
            println("registered $it")
        } catch (e: ClientRequestException) {
            println("$it is registered already (${e.response.status})")
        }
    }
    // Only the main user logs in; the friend account is never signed in.
    tokens.token = auth.login(username, password, "firebase-$username").accessToken
    println("logged in as $username")

    // The API is resolved after the token is set.
    val api: SevensApi = di.direct.instance()
    println("asked ${api.addFriend(friend).user.username} to be friends")
    println("friend requests: ${api.getFriendRequests().map { "${it.id} ${it.user.username} received=${it.received}" }}")
    println("friends: ${api.getFriends().map { it.username }}")

    val json = Json { serializersModule = payloadSerializationModule { } }
    val socket = PlatformClientSocket(
        json, HostConfig(host.baseUrl, port, host.isSecure), GameInfo.Sevens(SevensGameType.TWO),
        tokenProvider = { tokens.token!! }
    )
    val communication = SocketCommunication<SevensPlayerData>(socket, SocketCommandLogger, Dispatchers.Default + SupervisorJob())
    // Completed with the room id from the overridden onRoomConnected, so the code can wait for the
    // room.
    val connected = CompletableDeferred<Long>()
    val printer = object : PrintingListener<SevensPlayerData>(username) {
        override fun onRoomConnected(id: Long) {
            super.onRoomConnected(id)
            connected.complete(id)
        }
    }
    // The one printer implements every callback interface, so it fills every slot.
    communication.apply {
        onLobbyConnected = printer
        onLobbyPlayerConnected = printer
        onLobbyPlayerDisconnected = printer
        onRoomConnected = printer
        onRoomStarted = printer
        onRoomStopped = printer
        onGameStarted = printer
        onGameEnded = printer
        onPlayerTurn = printer
        onRoundStarted = printer
        onRoundEnded = printer
    }
    // Completed by either close or failure, so the final await returns on both paths. A second
    // complete is ignored.
    val closed = CompletableDeferred<Unit>()
    socket.listener.onClosed = { println("socket closed: $it"); closed.complete(Unit) }
    socket.listener.onFailure = { println("socket failed: $it"); closed.complete(Unit) }
    communication.connect()
    // Suspends until the room is connected, then prints the API's room id next to it.
    println("in room ${connected.await()}, which the API answers as room ${api.getRooms().id}")
    val card = Card(7, Card.Type.ROMB)
    communication.placeCards(listOf(card))
    println("placed $card")
    // Leaves 500 ms for replies to be printed before disconnecting.
    delay(500)
    communication.disconnect()
    closed.await()
    // Ends the process with status 0 once the socket has closed.
    exitProcess(0)
}
